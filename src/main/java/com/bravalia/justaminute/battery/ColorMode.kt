/*
 * Decodes color-mode codes; OFF is both code 0 and the fallback for unknown codes.
 */
package com.bravalia.justaminute.battery

enum class ColorMode(override val value: Int): ValueProvider {
    OFF(0), COLOR(1), GRAYSCALE(2);
    companion object {
        private val map = values().associateBy(ColorMode::value)
        @JvmStatic
        fun get(value: Int): ColorMode = map[value] ?: OFF
    }
}
