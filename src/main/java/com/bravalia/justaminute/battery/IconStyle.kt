/*
 * Decodes icon display codes; anything but 1 resolves to ICON, code 0.
 */
package com.bravalia.justaminute.battery

enum class IconStyle(override val value: Int): ValueProvider {
    ICON(0),
    ICON_AND_PCT(1);
    companion object {
        private val map = values().associateBy(IconStyle::value)
        @JvmStatic
        fun get(value: Int): IconStyle = map[value] ?: ICON
    }

}
