/*
 * Starts WeatherServiceNew as a foreground service whenever the receiver fires, unless the weather
 * display setting is off.
 */
package com.bravalia.justaminute.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.bravalia.justaminute.battery.DisplayMode

class WeatherSchedulingServiceNew : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Uses the same preferences file, named after the package, that
        // WeatherForecastLoader.server reads.
        val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        // Only start the weather service when the weather display is not off
        if (prefs.getInt(
                "weather_show_mode_int",
                DisplayMode.OFF.value
            ) != DisplayMode.OFF.value
        ) {
            val workIntent = Intent(context, WeatherServiceNew::class.java)
            // From Android 8.0 the started service must call startForeground soon after starting,
            // or the system stops it.
            ContextCompat.startForegroundService(context, workIntent)
        }
    }
}
