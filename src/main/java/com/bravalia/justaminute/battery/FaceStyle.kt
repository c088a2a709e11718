/*
 * Looks up face styles by integer code or by exact, case-sensitive label, and any miss falls back
 * to MINUTE_FORWARD, so fromLabel("Analog") returns it.
 */
package com.bravalia.justaminute.battery

enum class FaceStyle(override val value: Int, val label: String) : ValueProvider {
    MINUTE_FORWARD(0, "minute forward"),
    DIGITAL(1, "digital"),
    ANALOG(2, "analog"),
    ANALOG_FILLED(3, "analog filled");

    companion object {
        private val valueMap = values().associateBy(FaceStyle::value)
        /**
         * Labels must stay unique, because associateBy keeps only the last constant for a repeated
         * key.
         */
        private val labelMap = values().associateBy(FaceStyle::label)
        @JvmStatic
        fun get(value: Int): FaceStyle = valueMap[value] ?: MINUTE_FORWARD
        @JvmStatic
        fun fromLabel(label: String): FaceStyle = labelMap[label] ?: MINUTE_FORWARD
    }
}
