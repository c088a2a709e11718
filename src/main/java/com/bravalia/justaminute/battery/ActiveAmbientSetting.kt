/*
 * Decodes an integer setting into its active/ambient choice; unrecognised codes such as -1 or 4
 * become OFF.
 */
package com.bravalia.justaminute.battery

enum class ActiveAmbientSetting(override val value: Int): ValueProvider {
    ACTIVE(0), AMBIENT(1), BOTH(2), OFF(3);
    companion object {
        private val map = values().associateBy(ActiveAmbientSetting::value)
        @JvmStatic
        fun get(value: Int): ActiveAmbientSetting = map[value] ?: OFF
    }
}
