/*
 * A ColorStyle that paints a vertical two-color linear gradient, with only its colors list exposed
 * for JSON. Each getStyleAsPaint call builds a fresh filled, anti-aliased Paint sized from the
 * given height.
 */
package com.bravalia.justaminute.data

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LinearGradientColorStyle : ColorStyle {

    @Expose @SerializedName("colors") private val colors: List<Int>

    override fun getColors(): List<Int> = colors

    constructor() : super(ColorStyleType.LINEAR_GRADIENT) {
        this.colors = listOf(Color.BLUE, Color.DKGRAY)
    }

    constructor(color1: Int, color2: Int) : super(ColorStyleType.LINEAR_GRADIENT) {
        this.colors = listOf(color1, color2)
    }

    override fun getStyleAsPaint(height: Int?): Paint {
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        // a missing height is treated as zero
        var magnitude = height?.toFloat() ?: 0f
        if( magnitude < 0) magnitude *= -1
        // The gradient runs from y=0 down to |height|+30, with colors spaced evenly and clamped
        // beyond the ends; height -50 ends at y=80, and null ends at y=30.
        paint.shader = LinearGradient(0f, 0f, 0f, (magnitude + 30), colors.toIntArray(),
            null, Shader.TileMode.CLAMP
        )
        return paint
    }

    override fun toSimpleString(): String {
        return "L$colors"
    }
}
