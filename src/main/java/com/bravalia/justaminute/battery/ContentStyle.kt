/*
 * Maps integer codes to content styles; any unknown code, including the unused 1, resolves to
 * STYLE.
 */
package com.bravalia.justaminute.battery

enum class ContentStyle(val value: Int) {
    STYLE(0),
    WEATHER(2),
    FITNESS(3);

    companion object {
        private val map = ContentStyle.values().associateBy(ContentStyle::value)

        @JvmStatic
        fun get(value: Int) = map[value] ?: STYLE
    }
}
