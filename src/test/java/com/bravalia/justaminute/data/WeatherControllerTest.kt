/*
 * Checks WeatherController's status message and the weather requests it schedules, with
 * Robolectric's paused main looper standing in for time, so hours of waiting run at once. The
 * controller is built lazily with callbacks that count auto-location toggles and record the thread
 * of each weather request. The first read of `controller` therefore starts its clocks.
 * statesAndRetries goes through location found, weather shown, stale, 429, 500 and no answer,
 * checking the request count after each retry, and then checks that `stop()` cancels what is still
 * pending. The other test checks that one minute without a location toggles auto location once.
 */
package com.bravalia.justaminute.data

import android.os.Looper
import com.bravalia.justaminute.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The weather states with their timers, as WeatherServiceNew drives them. */
@RunWith(RobolectricTestRunner::class)
class WeatherControllerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each weather request the controller makes adds its calling thread here, so the size counts
     * requests and the set of threads shows where they ran.
     */
    private val requests = mutableListOf<Thread>()
    private var toggles = 0
    /**
     * Lazy, so the controller and its timers come into being at the test's first read, which is
     * after the looper is set up.
     */
    private val controller by lazy {
        WeatherController(true, {}, { requests += Thread.currentThread() }, { toggles++ }, app)
    }

    /**
     * Runs every main-looper task due within the duration while moving the looper's clock forward.
     */
    private fun idleFor(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)
    /**
     * With place set, " ..." is appended to the text, which is the form the message takes once a
     * location is known.
     */
    private fun message(id: Int, place: Boolean = false) = app.getString(id) + if (place) " ..." else ""

    @Test
    fun statesAndRetries() {
        assertEquals(message(R.string.looking_for_location), controller.message)
        controller.onLocationChanged(SdsLocation(48.86, 2.34))
        assertEquals(message(R.string.retrieving_weather_for, true), controller.message)
        controller.onWeatherUpdated()
        assertEquals(message(R.string.showing_weather_for, true), controller.message)
        // stale after 2 hours: asks again
        idleFor(Duration.ofHours(2))
        assertEquals(message(R.string.retrieving_weather_for, true), controller.message)
        controller.onWeatherUpdateFailed(429)
        assertEquals(message(R.string.too_many_requests), controller.message)
        idleFor(Duration.ofHours(4))
        // Three requests: the one on the location, the one when the forecast went stale after 2
        // hours, and the retry due within 4 hours of the 429.
        assertEquals(3, requests.size)
        controller.onWeatherUpdateFailed(500)
        assertEquals(message(R.string.error_retrieving_weather), controller.message)
        idleFor(Duration.ofSeconds(45))
        // The 500 brings a retry within 45 seconds, which is the fourth request.
        assertEquals(4, requests.size)
        // no answer within 30 seconds is an error
        idleFor(Duration.ofSeconds(30))
        // After that fourth request, 30 seconds pass with neither onWeatherUpdated nor a failure
        // reported, and the message returns to the error.
        assertEquals(message(R.string.error_retrieving_weather), controller.message)
        // the retries ran on the main thread, where the service's callbacks may set LiveData values
        assertEquals(setOf(Looper.getMainLooper().thread), requests.toSet())
        controller.stop()
        idleFor(Duration.ofMinutes(1))
        // The count stays at 4 a minute after stop, so stop cancelled the pending retry timers.
        assertEquals(4, requests.size)
    }

    @Test
    fun noLocationWithinAMinuteTogglesAutoLocation() {
        // This bare read only forces the lazy controller into being, which starts its wait for a
        // location.
        controller.message
        idleFor(Duration.ofMinutes(1))
        assertEquals(1, toggles)
    }
}
