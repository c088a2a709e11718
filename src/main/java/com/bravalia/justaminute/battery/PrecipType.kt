/*
 * Lists precipitation kinds as a plain enum with no integer code or lookup helper.
 */
package com.bravalia.justaminute.battery

enum class PrecipType {sleet, rain, snow, wintryMix, none}
