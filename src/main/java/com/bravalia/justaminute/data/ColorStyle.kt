/*
 * Base for background styles. The type field is what ColorPreset's JSON adapter reads to choose
 * the subclass, and getColors supplies the flat row's color list.
 */
package com.bravalia.justaminute.data

import android.graphics.Paint
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

abstract class ColorStyle(
    @Expose @SerializedName("type") val type: ColorStyleType,
) : Serializable {
    abstract fun getStyleAsPaint(height: Int? = null): Paint
    abstract fun toSimpleString(): String
    abstract fun getColors(): List<Int>
}
