/*
 * A ColorStyle that paints a two-color radial gradient sized from a height, with only its colors
 * list exposed for JSON. With a null height, getStyleAsPaint returns a plain Paint that has no
 * shader, fill style or anti-aliasing set.
 */
package com.bravalia.justaminute.data

import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlin.math.absoluteValue

class RadialGradientColorStyle : ColorStyle {

    @Expose @SerializedName("colors") private val colors: List<Int>

    override fun getColors(): List<Int> = colors

    constructor() : super(ColorStyleType.RADIAL_GRADIENT) {
        this.colors = listOf(Color.BLUE, Color.DKGRAY)
    }

    constructor(color1: Int, color2: Int) : super(ColorStyleType.RADIAL_GRADIENT) {
        this.colors = listOf(color1, color2)
    }

    override fun getStyleAsPaint(height: Int?): Paint {
        val paint = Paint()
        height?.let {
            // negative heights shift the gradient by a fixed offset
            val offset = if (height < 0) 15.0f else 0.0f
            // Height 40 gives radius 20 centered at (20,20), while height -40 gives radius 35
            // centered at (50,35), because the offset is added to the radius and again to x.
            val radius = height.absoluteValue / 2.0f + offset
            val startX = radius + offset
            val startY = radius
            paint.style = Paint.Style.FILL
            paint.isAntiAlias = true
            paint.shader = RadialGradient(startX, startY, radius, colors.toIntArray(),
                null, Shader.TileMode.CLAMP)
        }
        return paint
    }

    override fun toSimpleString(): String {
        return "R$colors"
    }
}
