/*
 * Defines minute offsets 0 to 4, each with a numeric code and a text label. Gson writes each
 * offset by its label, and two lookups turn codes or labels back into offsets.
 */
package com.bravalia.justaminute.battery

import com.google.gson.annotations.SerializedName

enum class MinuteOffset(override val value: Int, val label: String) : ValueProvider {
    @SerializedName("off")
    OFF(0, "off"),

    @SerializedName("+1")
    OPT_ONE(1, "+1"),

    @SerializedName("+2")
    OPT_TWO(2, "+2"),

    @SerializedName("+3")
    OPT_THREE(3, "+3"),

    @SerializedName("+4")
    OPT_FOUR(4, "+4");

    companion object {
        private val valueMap =
            MinuteOffset.values().associateBy(MinuteOffset::value)
        private val labelMap =
            MinuteOffset.values().associateBy(MinuteOffset::label)

        @JvmStatic
        fun fromLabel(label: String) = labelMap[label] ?: OFF

        @JvmStatic
        fun get(value: Int) = valueMap[value] ?: OFF
    }
}
