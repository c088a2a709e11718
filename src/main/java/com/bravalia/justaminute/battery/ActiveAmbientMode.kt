/*
 * Converts stored integer codes into active/ambient modes, treating any code outside 0 to 3 as
 * OFF.
 */
package com.bravalia.justaminute.battery

enum class ActiveAmbientMode(override val value: Int): ValueProvider {
    ACTIVE(0), AMBIENT(1), BOTH(2), OFF(3);
    companion object {
        private val map = values().associateBy(ActiveAmbientMode::value)
        @JvmStatic
        fun get(value: Int): ActiveAmbientMode = map[value] ?: OFF
    }
}
