/*
 * Holds one temperature reading in a given UnitSystem and gives it rounded in both Fahrenheit (US)
 * and Celsius (SI). Both values are computed once at construction, while getTemperature converts
 * again on every call.
 */
package com.bravalia.justaminute.data

import com.bravalia.justaminute.battery.UnitSystem

import kotlin.math.roundToInt

class Temperature(
    private val temperature: Double,
    private val units: UnitSystem
) {
    /**
     * roundToInt throws on NaN, so a NaN reading fails here, at construction.
     */
    val us: Int = getUS()
    val si: Int = getSI()

    private fun convertSItoUS(): Int {
        // 20 SI gives 68 US.
        val fahrenheit = temperature * 1.8 + 32.0
        return fahrenheit.roundToInt()

    }

    private fun convertUStoSI(): Int {
        // The reverse of convertSItoUS: 68 US gives (68 - 32) / 1.8 = 20 SI.
        val celsius = (temperature - 32.0) / 1.8
        return celsius.roundToInt()
    }

    private fun getSI(): Int {
        return when (units) {
            UnitSystem.US -> {
                convertUStoSI()
            }
            UnitSystem.SI -> {
                temperature.roundToInt()
            }
        }
    }

    private fun getUS(): Int {
        return when (units) {
            UnitSystem.US -> {
                temperature.roundToInt()
            }
            UnitSystem.SI -> {
                convertSItoUS()
            }
        }
    }

    fun getTemperature(type: UnitSystem): Int {
        return when (type) {
            UnitSystem.US -> {
                getUS()
            }
            UnitSystem.SI -> {
                getSI()
            }
        }
    }
}
