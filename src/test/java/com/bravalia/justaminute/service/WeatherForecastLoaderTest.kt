/*
 * Checks WeatherForecastLoader against a local WeatherServer, whose url is written to the
 * preference the loader reads, and parses the result with WeatherForecast. `load()` starts the
 * fetch on an unconfined coroutine and turns the main looper until the fetch completes, giving up
 * after 20 seconds of real time. The first fetch returns the requested location, SI units, 24
 * hours and hitsToday 1; the second returns a 429. A stopped server gives error code 0, and a
 * forecast with empty lists has no next hours or days.
 */
package com.bravalia.justaminute.service

import android.os.Looper
import com.bravalia.justaminute.battery.UnitSystem
import com.bravalia.justaminute.data.DailyWeatherForecast
import com.bravalia.justaminute.data.HourlyWeatherForecast
import com.bravalia.justaminute.data.SdsLocation
import com.bravalia.justaminute.data.WeatherForecast
import example.forecast.api.WeatherServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The loader's nonce, signed request and forecast against the local weather server, named by the app's setting, and
 * the forecast's next hours and days.
 */
@RunWith(RobolectricTestRunner::class)
class WeatherForecastLoaderTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Its second argument is the daily request limit, which the test's second load exceeds.
     */
    private val server = WeatherServer(0, 1)

    @After
    fun stop() = server.stop()

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun load(units: String = "si"): WeatherResult {
        // Written before each load, so the loader reads the url of this test's server.
        app.getSharedPreferences(app.packageName, 0).edit().putString("weather_server_url_string", server.url()).commit()
        // Unconfined runs the loader on this thread until it first suspends; the loop below keeps
        // the main looper turning for any step that resumes there.
        val result = GlobalScope.async(Dispatchers.Unconfined) {
            WeatherForecastLoader(app).getWeatherForecast("k3v9x0q2m7a1", SdsLocation(48.86, 2.34), units)
        }
        val end = System.currentTimeMillis() + 20_000
        while (!result.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // getCompleted throws if the loop gave up before the fetch completed, which fails the
        // test.
        return result.getCompleted()
    }

    @Test
    fun forecastThenTooManyRequests() {
        val forecast = WeatherForecast.from((load() as WeatherResult.WeatherSuccess).jsonObj)
        assertEquals(48.86, forecast.location!!.lat, 0.0)
        assertEquals(UnitSystem.SI, forecast.units)
        assertEquals(24, forecast.hourlyData.size)
        // The server counts this first request as the day's first hit.
        assertEquals(1, forecast.hitsToday)
        // past the server's limit of one request a day
        assertEquals(WeatherResult.WeatherError(429), load())
    }

    @Test
    fun aForecastWithNoHoursOrDaysAheadHasNoNextOnes() {
        val forecast = WeatherForecast.from("""{"hourlyData":[],"futureDailyData":[]}""")
        assertEquals(emptyList<HourlyWeatherForecast>(), forecast.getNextHoursForecast(1))
        assertEquals(emptyList<DailyWeatherForecast>(), forecast.getNextDaysForecast())
    }

    @Test
    fun nonceFailureEndsTheFetch() {
        server.stop()
        // Nothing answers the nonce request, so the loader ends with code 0.
        assertEquals(WeatherResult.WeatherError(0), load())
    }
}
