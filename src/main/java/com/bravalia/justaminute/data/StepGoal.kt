/*
 * Formats a step count, either compactly or with locale-specific grouping.
 */
package com.bravalia.justaminute.data

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlin.math.round

class StepGoal(val value: Int, val locale: Locale) {
    fun toDisplayString(): String {
        return if (value < 10000) {
            value.toString()
        } else {
            // Shows thousands with one decimal: 12345 gives round(123.45)/10 = 12.3, shown as
            // "12.3K", and 12000 shows as "12.0K".
            val roundedThousands = round(value / 100.0) / 10.0
            "${roundedThousands}K"
        }
    }

    fun toVerboseDisplayString(): String {
        return if (value < 10000) {
            value.toString()
        } else {
            // Groups by thousands with the locale's separator, so 12345 becomes "12,345" in a US
            // locale and "12.345" in a German one.
            val decimalFormat = DecimalFormat("##,###", DecimalFormatSymbols(locale))
            decimalFormat.format(value)
        }
    }
}
