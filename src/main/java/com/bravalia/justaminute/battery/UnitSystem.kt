/*
 * Pairs each unit system with a code and a label that Gson also uses as its name; lookups by code
 * or by label default to US.
 */
package com.bravalia.justaminute.battery

import com.google.gson.annotations.SerializedName

enum class UnitSystem(override val value: Int, val label: String) : ValueProvider {
    @SerializedName("us")
    US(0,"us"),

    @SerializedName("si")
    SI(1,"si");

    companion object {
        private val valueMap =
            UnitSystem.values().associateBy(UnitSystem::value)
        private val labelMap =
            UnitSystem.values().associateBy(UnitSystem::label)

        @JvmStatic
        fun fromLabel(label: String) = labelMap[label] ?: US

        @JvmStatic
        fun get(value: Int) = valueMap[value] ?: US
    }
}
