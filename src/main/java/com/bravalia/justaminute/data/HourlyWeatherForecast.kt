/*
 * Holds one hour's forecast parsed with Gson, where each JSON key equals its property name and
 * icon and precipType are read into WeatherIcon and PrecipType values.
 */
package com.bravalia.justaminute.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.bravalia.justaminute.battery.PrecipType
import com.bravalia.justaminute.battery.WeatherIcon

/**
 * The localdate value stays an unparsed String, while timestamp is kept as a Long.
 */
data class HourlyWeatherForecast(
    @Expose @SerializedName("timestamp") val timestamp: Long,
    @Expose @SerializedName("localdate") val localdate: String,
    @Expose @SerializedName("icon") val icon: WeatherIcon,
    @Expose @SerializedName("temperature") val temperature: Double,
    @Expose @SerializedName("precipProbability") val precipProbability: Double,
    @Expose @SerializedName("precipType") val precipType: PrecipType,
)
