/*
 * Represents a weather lookup outcome as parsed JSON or an integer error code.
 */
package com.bravalia.justaminute.service

import org.json.JSONObject

sealed class WeatherResult {
    data class WeatherSuccess(val jsonObj: JSONObject) : WeatherResult()
    data class WeatherError(val code: Int) : WeatherResult()
}
