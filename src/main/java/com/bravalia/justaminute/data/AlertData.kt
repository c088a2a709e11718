/*
 * Holds one alert read by Gson, where each of the five fields is exposed and filled from the JSON
 * key of the same name.
 */
package com.bravalia.justaminute.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AlertData(
    @Expose @SerializedName("timestamp") val timestamp: Long,
    @Expose @SerializedName("expires") val expires: Long,
    @Expose @SerializedName("title") val title: String,
    @Expose @SerializedName("description") val description: String,
    @Expose @SerializedName("uri") val uri: String,
)
