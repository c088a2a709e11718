/*
 * Names the background style kinds, with each label equal to its Gson name. fromLabel looks a
 * label up in a map built once and falls back to SINGLE for unknown text.
 */
package com.bravalia.justaminute.data

import com.google.gson.annotations.SerializedName

enum class ColorStyleType(val label: String) {
    @SerializedName("single")
    SINGLE("single"),
    @SerializedName("linear_gradient")
    LINEAR_GRADIENT("linear_gradient"),
    @SerializedName("radial_gradient")
    RADIAL_GRADIENT("radial_gradient");

    companion object {
        private val labelMap = values().associateBy { it.label }

        @JvmStatic
        fun fromLabel(label: String) = labelMap[label] ?: SINGLE
    }
}
