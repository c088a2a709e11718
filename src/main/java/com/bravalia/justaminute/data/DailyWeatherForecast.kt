package com.bravalia.justaminute.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.bravalia.justaminute.battery.PrecipType
import com.bravalia.justaminute.battery.WeatherIcon

/**
 * One day's forecast, where each JSON key matches its property name and precipType and icon are
 * read into PrecipType and WeatherIcon values.
 */
data class DailyWeatherForecast(
    @Expose @SerializedName("timestamp") val timestamp: Long,
    @Expose @SerializedName("temperatureMin") val temperatureMin: Double,
    @Expose @SerializedName("temperatureMax") val temperatureMax: Double,
    @Expose @SerializedName("precipProbability") val precipProbability: Double,
    @Expose @SerializedName("precipType") val precipType: PrecipType,
    @Expose @SerializedName("icon") val icon: WeatherIcon
)
