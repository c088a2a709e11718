/*
 * A forecast payload read from JSON, where only @Expose fields are bound, holding the current day,
 * hourly and future daily entries and alerts for one location. The lookup methods compare entry
 * timestamps, as epoch seconds, with the device clock, and assume each list is in ascending time
 * order. The two "next" methods share one scan. They walk the list and remember the last entry
 * before a moving boundary. When an entry reaches the boundary, they keep the remembered entry and
 * then push the boundary forward.
 */
package com.bravalia.justaminute.data

import android.util.Log

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.bravalia.justaminute.battery.UnitSystem
import com.bravalia.justaminute.battery.WeatherIcon

import org.json.JSONObject

class WeatherForecast : JamJsonData() {
    @Expose
    @SerializedName("location")
    var location: SdsLocation? = null

    @Expose
    @SerializedName("timestamp")
    var lastWeatherUpdateMs: Long? = null

    @Expose
    @SerializedName("hitsToday")
    var hitsToday: Int? = null

    @Expose
    @SerializedName("units")
    var units: UnitSystem = UnitSystem.US

    @Expose
    @SerializedName("dailyData")
    var dailyData: DailyWeatherForecast? = null

    @Expose
    @SerializedName("hourlyData")
    val hourlyData: MutableList<HourlyWeatherForecast> = mutableListOf()

    @Expose
    @SerializedName("futureDailyData")
    var futureDailyData: List<DailyWeatherForecast> = mutableListOf()

    @Expose
    @SerializedName("alerts")
    val alertData: MutableList<AlertData> = mutableListOf()

    /**
     * Navigation help methods
     */

    fun getCurrentHourlyForecast(): HourlyWeatherForecast? {
        // Epoch seconds, not an hour index. Returns the last entry that started before now, the
        // first entry if every entry is in the future, or null when the list is empty.
        val hour = (System.currentTimeMillis() / 1000)
        var previous = hourlyData.firstOrNull()
        for (h in hourlyData) {
            if (h.timestamp >= hour) {
                break
            }
            previous = h
        }
        return previous
    }

    fun getCurrentIcon(): Int {
        val hour = (System.currentTimeMillis() / 1000)
        // Unlike getCurrentHourlyForecast, this gives the none icon when no entry has started yet.
        var previous = WeatherIcon.none
        for (h in hourlyData) {
            if (h.timestamp >= hour) {
                break
            }
            previous = h.icon
        }
        return previous.value
    }

    private val oneHourInSecs = 3600
    private val oneDayInSecs = oneHourInSecs * 24
    private val TAG = "bravalia.jam.weather"

    fun getNextDaysForecast(): List<DailyWeatherForecast> {
        val timestamp = System.currentTimeMillis()
        // get the start time of the next day
        var previousHour = (timestamp / 1000) - ((timestamp / 1000) % oneDayInSecs) + oneDayInSecs
        val hours = mutableListOf<DailyWeatherForecast>()
        var next: DailyWeatherForecast?
        // assume the first one is the current one
        var previous = futureDailyData.firstOrNull() ?: return hours
        var firstTime = true
        for (h in futureDailyData) {
            if (h.timestamp >= previousHour) {
                next = h
                if (firstTime) {
                    hours.add(previous)
                } else {
                    hours.add(next)
                }
                if (hours.size >= 3) {
                    break
                }
                previousHour += oneDayInSecs
                firstTime = false
            } else {
                firstTime = true
                previous = h
            }
        }
        return hours
    }


    //this is next five hours, or next 10, every other hour
    fun getNextHoursForecast(interval: Int): List<HourlyWeatherForecast> {
        val timestamp = System.currentTimeMillis()
        //get start time of the current hour
        var previousHour = (timestamp / 1000) - ((timestamp / 1000) % oneHourInSecs)
        val hours = mutableListOf<HourlyWeatherForecast>()
        var next: HourlyWeatherForecast?
        var previous = hourlyData.firstOrNull() ?: return hours
        var firstTime = true
        for (h in hourlyData) {
            Log.d(
                TAG,
                "Checking hour $previousHour against weather timestamp ${h.timestamp} with interval $interval"
            )
            if (h.timestamp >= previousHour) {
                next = h
                Log.d(TAG, "More so saving previous as count ${hours.size}")
                // firstTime is true when the entry just before this one fell short of the
                // boundary, so that earlier entry is added instead of this one. If the first list
                // entry already meets the boundary, previous is that same entry.
                if (firstTime) {
                    hours.add(previous)
                } else {
                    hours.add(next)
                }
                // Caps the result at five entries; the daily version stops at three.
                if (hours.size >= 5) {
                    break
                }
                previousHour += oneHourInSecs * interval
                firstTime = false
            } else {
                Log.d(TAG, "Less so caching")
                firstTime = true
                previous = h
            }
        }
        return hours
    }

    companion object {
        fun from(json: String): WeatherForecast {
            // Fields without @Expose are skipped, and malformed JSON makes Gson throw.
            return GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .fromJson(json, WeatherForecast::class.java)
        }

        fun from(jsonObject: JSONObject): WeatherForecast {
            val json = jsonObject.toString()
            return from(json)
        }
    }
}
