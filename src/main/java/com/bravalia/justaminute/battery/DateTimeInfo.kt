/*
 * Decodes date/time display codes; any code outside 0 to 5, such as 6, falls back to DATE.
 */
package com.bravalia.justaminute.battery

enum class DateTimeInfo(override val value: Int): ValueProvider {
    DATE(0),
    AMPM(1),
    BOTH(2),
    DOTW_DATE(3),
    SECONDS(4),
    DAYONLY(5);
    companion object {
        private val map = values().associateBy(DateTimeInfo::value)
        @JvmStatic
        fun get(value: Int): DateTimeInfo = map[value] ?: DATE
    }
}
