/*
 * Checks WeatherServiceNew from its own start, over the app's Koin, granted location permissions,
 * the watch and a local WeatherServer whose url `start()` writes into the settings. Setup turns
 * weather display on with a stored location. `until()` pumps both the watch and the main looper
 * for up to about six seconds of real time, and `notification()` reads the foreground
 * notification's text. The tests cover auto location feeding a forecast to preferences, the watch
 * and the notification; unpaid weather being turned off; a limit of 0 followed by a lost server;
 * and the boot broadcast depending on the display setting.
 */
package com.bravalia.justaminute.service

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.bravalia.justaminute.R
import com.bravalia.justaminute.battery.DisplayMode
import com.bravalia.justaminute.data.SdsLocation
import com.bravalia.justaminute.data.WeatherForecast
import com.bravalia.justaminute.repository.SettingsRepository
import com.bravalia.justaminute.view.ActivitySplash
import com.google.android.gms.wearable.WearDevice
import example.forecast.api.WeatherServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Weather on the watch from the service's own start: JamApplication's Koin, the local weather server named by the
 * setting, the device's location, the unpaid store and the watch stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class WeatherServiceNewTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
    private val watch get() = WearDevice.get()
    /**
     * A var, so a test can swap in a server with another limit; tearDown stops whichever one is
     * current.
     */
    private var server = WeatherServer(0, 5)

    @Before
    fun setUp() {
        // An active display and a saved location give the service a place to fetch for, even
        // without auto location.
        prefs.edit().putInt("weather_show_mode_int", DisplayMode.ACTIVE.value)
            .putString("weather_location_json", SdsLocation(48.86, 2.34).toJson()).commit()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        WearDevice.reset()
        watch.setCapabilities(app, "justaminute_watch_face_supported")
        watch.idle()
    }

    @After
    fun tearDown() = server.stop()

    private fun until(done: () -> Boolean) {
        // 301 rounds with a 20 ms sleep each, about six seconds; the final assertTrue fails if the
        // condition still does not hold.
        for (i in 0..300) {
            watch.idle()
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    private fun start(): WeatherServiceNew {
        // Written just before building the service, because a test may have replaced the server
        // and its url.
        prefs.edit().putString("weather_server_url_string", server.url()).commit()
        return Robolectric.buildService(WeatherServiceNew::class.java).create().startCommand(0, 1).get()
    }

    private fun notification() = shadowOf(app.getSystemService(NotificationManager::class.java))
        .getNotification(WeatherServiceNew.FOREGROUND_NOTIFICATION_ID)?.extras?.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun withAutoLocationTheForecastIsStoredAndSentToTheWatch() {
        prefs.edit().putBoolean("weather_auto_location_enabled_bool", true).commit()
        start()
        // No forecast has been fetched yet, so its update time shows as null.
        assertEquals(app.getString(R.string.looking_for_location) + ", updated: null", notification())
        // With auto location on, this GPS fix (45.76) replaces the saved 48.86 as the place the
        // forecast is for.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 45.76; longitude = 4.83; time = 1 })
        until { watch.dataItem("/sds-data-item")?.getString("weather_forecast_json", null) != null }
        val sent = WeatherForecast.from(watch.dataItem("/sds-data-item").getString("weather_forecast_json", null))
        assertEquals(45.76, sent.location!!.lat, 0.0)
        assertEquals(1, sent.hitsToday)
        // The same forecast JSON the watch received is kept in preferences.
        assertEquals(sent.toJson(), prefs.getString("weather_forecast_json", null))
        until { notification().startsWith(app.getString(R.string.showing_weather_for)) }
        // a tap on the notification opens the app
        shadowOf(app.getSystemService(NotificationManager::class.java))
            .getNotification(WeatherServiceNew.FOREGROUND_NOTIFICATION_ID).contentIntent.send()
        assertEquals(ActivitySplash::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun unpaidWeatherIsTurnedOff() {
        prefs.edit().putBoolean("weather_enabled_bool", true).commit()
        start()
        // Weather is on while nothing is bought, so the service turns it off both in preferences
        // and on the watch.
        until { watch.watchMessages().any { it.path == "weather_enabled_bool/false" } }
        assertEquals(false, prefs.getBoolean("weather_enabled_bool", true))
    }

    @Test
    fun tooManyRequestsThenANonceFailureGiveTheirStates() {
        server.stop()
        // A limit of 0 makes even the first request too many.
        server = WeatherServer(0, 0)
        start()
        until { notification().startsWith(app.getString(R.string.too_many_requests)) }
        // the retry 4 hours on finds no server: the nonce fails, and the error comes without waiting for a timeout
        server.stop()
        // Four hours of looper time reach the retry scheduled after the 429.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(4))
        until { notification().startsWith(app.getString(R.string.error_retrieving_weather)) }
    }

    @Test
    fun theBroadcastStartsTheServiceWhenWeatherIsOnAndTurningItOffStopsIt() {
        // With ACTIVE display from setUp, the boot receiver requests the service.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WeatherServiceNew::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        val service = start()
        // Turning the display off makes the running service stop itself, and the next boot
        // broadcast starts nothing.
        GlobalContext.get().get<SettingsRepository>().setWeatherShowMode(DisplayMode.OFF)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(service).isStoppedBySelf)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(app).nextStartedService)
    }
}
