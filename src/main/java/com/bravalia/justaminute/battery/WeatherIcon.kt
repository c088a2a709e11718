/*
 * Assigns codes 0–10 to weather icon kinds and exposes each code through ValueProvider.
 */
package com.bravalia.justaminute.battery

enum class WeatherIcon(override val value: Int) : ValueProvider {
    clearDay(0),
    clearNight(1),
    rain(2),
    snow(3),
    sleet(4),
    wind(5),
    fog(6),
    cloudy(7),
    partlyCloudyDay(8),
    partlyCloudyNight(9),
    none(10);

    companion object {
        private val valueMap =
            WeatherIcon.values().associateBy(WeatherIcon::value)

        @JvmStatic
        fun get(value: Int) = valueMap[value] ?: none
    }
}
