/*
 * Maps integer codes to display modes and exposes each code through ValueProvider.
 */
package com.bravalia.justaminute.battery

enum class DisplayMode(override val value: Int) : ValueProvider{
    ACTIVE(0),
    AMBIENT(1),
    BOTH(2),
    OFF(3);

    companion object {
        private val map =
            DisplayMode.values().associateBy(DisplayMode::value)

        @JvmStatic
        fun get(value: Int) = map[value] ?: OFF
    }
}
