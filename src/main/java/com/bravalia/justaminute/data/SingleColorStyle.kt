/*
 * A fill-only colour style with one ARGB background colour, drawn as an anti-aliased solid Paint
 * and summarised as "S" plus the colour's signed integer value.
 */
package com.bravalia.justaminute.data

import android.graphics.Paint

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SingleColorStyle(
    @Expose
    @SerializedName("backgroundColor")
    val backgroundColor: Int
) : ColorStyle(
    ColorStyleType.SINGLE
) {
    /**
     * Opaque black; toInt wraps the long literal to a negative Int, so toSimpleString gives
     * "S-16777216".
     */
    constructor() : this(0xFF000000.toInt())

    override fun getColors(): List<Int> {
        return listOf(backgroundColor)
    }

    override fun getStyleAsPaint(height: Int?): Paint {
        val backgroundPaint = Paint()
        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.isAntiAlias = true
        backgroundPaint.color = backgroundColor
        return backgroundPaint
    }

    override fun toSimpleString(): String {
        return "S$backgroundColor"
    }
}
