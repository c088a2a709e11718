/*
 * Runs a state machine that decides when to request weather and which status text to show, driven
 * by location, auto-location and weather-result callbacks from outside. Each public on* method
 * turns its input into a WeatherEvent and hands it to the current State, whose onEvent may call
 * transitionTo. transitionTo runs the new state's onEnterState, which can send a request or arm a
 * timer, then publishes the message. The stale timer runs on one Handler and timeouts run as
 * coroutines in mainScope, and stop clears both. The init block relies on the state objects above
 * it already being built, so declaration order matters.
 */
package com.bravalia.justaminute.data

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bravalia.justaminute.R
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class WeatherController(
    private var autoLocationEnabled: Boolean,
    private val updateStatusMessage: (String) -> Unit,
    private val updateWeatherRequest: (SdsLocation?) -> Unit,
    internal val toggleAutoLocation: () -> Unit,
    private val context: Context
) : Controller {

    private var location: SdsLocation? = null
    private lateinit var state: State
    lateinit var message: String
        private set

    /**
     * Starts at now, so a ShowingWeather entered before any successful update treats the weather
     * as stale at once.
     */
    private var nextUpdateTime = Instant.now()
    private val parentJob = Job()
    // Timeouts run on the main thread, like the callbacks they drive (which set LiveData values).
    private val mainScope = CoroutineScope(Dispatchers.Main + parentJob)
    /**
     * Uses the constructing thread's looper, or the main looper when that thread has none.
     */
    private val looper = Looper.myLooper() ?: Looper.getMainLooper()
    private val handler = Handler(looper)
    private var weatherRequestJob: Job? = null

    private val noLocation = NoLocation()
    private val retrievingLocation = RetrievingLocation()
    internal val retrievingWeather = RetrievingWeather()
    private val showingWeather = ShowingWeather()
    private val weatherRetrievalError = WeatherRetrievalError()
    private val tooManyRequests = TooManyRequests()

    init {
        if (autoLocationEnabled) {
            transitionTo(retrievingLocation)
        } else {
            transitionTo(noLocation)
        }
    }

    /**
     * Clearing the handler first keeps at most one stale callback queued. Only this method posts
     * to the handler. A past nextUpdateTime gives a negative delay, which is clamped to zero: five
     * minutes overdue means posting with 0 ms.
     */
    private fun broadcastStaleAfterDelay(delay: Duration) {
        handler.removeCallbacksAndMessages(null)
        val delayedTime = if (delay.isNegative) Duration.ZERO else delay
        handler.postDelayed({
            state.onEvent(WeatherEvent.OnWeatherStale)
        }, delayedTime.toMillis())
    }

    /**
     * Cancelling the previous timeout restarts the 30,000 ms clock on every entry into
     * RetrievingWeather. If onWeatherUpdated does not arrive first, whatever state is current then
     * receives OnWeatherRetrievalError.
     */
    private fun initiateRetrievingWeather() {
        updateWeatherRequest(location)
        weatherRequestJob?.let { if (it.isActive) it.cancel() }
        // Report an error if no weather arrives before the request times out
        weatherRequestJob = mainScope.launch {
            delay(WEATHER_REQUEST_TIMEOUT_MS)
            if (this.isActive) {
                state.onEvent(WeatherEvent.OnWeatherRetrievalError)
            }
        }
    }

    private fun startWeatherTimer() {
        // Example: an update at 10:00 sets nextUpdateTime to 12:00, so entering ShowingWeather at
        // 10:30 schedules staleness in 90 minutes.
        val updateDuration = Duration.between(Instant.now(), nextUpdateTime)
        broadcastStaleAfterDelay(updateDuration)
    }

    /**
     * The parameter shadows the field. onEnterState runs before the status text is read, so text
     * that the state builds on entry is what gets published.
     */
    fun transitionTo(state: State) {
        this.state = state.onEnterState()
        message = state.message
        updateStatusMessage(state.message)
    }

    fun onAutoLocationEnabled(enabled: Boolean) {
        autoLocationEnabled = enabled
        val event = if (enabled) WeatherEvent.OnAutoLocationEnabled else WeatherEvent.OnPickedLocationEnabled
        state.onEvent(event)
    }

    fun onLocationChanged(newLocation: SdsLocation) {
        // Distance is measured against the previous location before it is overwritten. On the
        // first fix that previous value is null.
        val event = if (newLocation.isFarFrom(location)) {
            WeatherEvent.OnLocationUpdatedFar
        } else {
            WeatherEvent.OnLocationUpdatedNear
        }
        location = newLocation
        state.onEvent(event)
    }

    fun onWeatherUpdateFailed(errorCode: Int) {
        // 429 is the HTTP Too Many Requests status. Every other code counts as a general retrieval
        // error.
        val event = if (errorCode == 429) {
            WeatherEvent.OnTooManyRequests
        } else {
            WeatherEvent.OnWeatherRetrievalError
        }
        state.onEvent(event)
    }

    fun onWeatherUpdated() {
        // The timeout is cancelled first so it cannot report an error after a success. The next
        // staleness point is fixed 2 hours from now.
        weatherRequestJob?.let { if (it.isActive) it.cancel() }
        nextUpdateTime = Instant.now().plus(Duration.of(WEATHER_STALE_AFTER_MS, ChronoUnit.MILLIS))
        state.onEvent(WeatherEvent.OnWeatherRetrieved)
    }

    fun stop() {
        handler.removeCallbacksAndMessages(null)
        // Once parentJob is cancelled, coroutines launched later in mainScope are cancelled
        // immediately, so the controller cannot be restarted after this.
        parentJob.cancel()
    }

    /**
     * Waits for a location to be supplied; any location update starts a request.
     */
    inner class NoLocation : State(context.resources.getString(R.string.need_to_pick_location)) {

        override fun onEnterState(): State {
            return this
        }

        override fun onEvent(event: WeatherEvent) {
            when (event) {
                WeatherEvent.OnLocationUpdatedFar -> transitionTo(retrievingWeather)
                WeatherEvent.OnLocationUpdatedNear -> transitionTo(retrievingWeather)
                WeatherEvent.OnWeatherRetrieved -> transitionTo(showingWeather)
                else -> {}
            }
        }
    }

    inner class RetrievingLocation : State(context.resources.getString(R.string.looking_for_location)) {

        private var localTimeoutJob: Job? = null

        /**
         * If no location event arrives within one minute, toggleAutoLocation is invoked so the
         * outside code can change the location mode.
         */
        override fun onEnterState(): State {
            localTimeoutJob?.let { if (it.isActive) it.cancel() }
            localTimeoutJob = mainScope.launch {
                delay(Duration.of(1L, ChronoUnit.MINUTES).toMillis())
                toggleAutoLocation()
            }
            return this
        }

        override fun onEvent(event: WeatherEvent) {
            // Any event, even one ignored below, cancels the one-minute timeout.
            localTimeoutJob?.let { if (it.isActive) it.cancel() }
            when (event) {
                WeatherEvent.OnLocationUpdatedFar -> transitionTo(retrievingWeather)
                WeatherEvent.OnLocationUpdatedNear -> transitionTo(retrievingWeather)
                WeatherEvent.OnPickedLocationEnabled -> transitionTo(noLocation)
                WeatherEvent.OnAutoLocationEnabled -> transitionTo(retrievingLocation)
                else -> {}
            }
        }
    }

    /**
     * Its message is built on entry because the locality can differ on each visit.
     */
    inner class RetrievingWeather : State("") {

        override fun onEnterState(): State {
            // Falls back to "..." when there is no location yet or no locality is found.
            message = (location?.getLocality(context) ?: "...")
                .let { context.resources.getString(R.string.retrieving_weather_for) + " " + it }
            initiateRetrievingWeather()
            return this
        }

        override fun onEvent(event: WeatherEvent) {
            when (event) {
                WeatherEvent.OnWeatherRetrieved -> transitionTo(showingWeather)
                WeatherEvent.OnWeatherRetrievalError -> transitionTo(weatherRetrievalError)
                WeatherEvent.OnPickedLocationEnabled -> transitionTo(noLocation)
                WeatherEvent.OnTooManyRequests -> transitionTo(tooManyRequests)
                // Staleness arriving mid-request re-enters this state, which resends the request
                // and restarts its timeout.
                WeatherEvent.OnWeatherStale -> transitionTo(retrievingWeather)
                else -> {}
            }
        }
    }

    inner class ShowingWeather : State("") {

        override fun onEnterState(): State {
            // Built on entry for the same reason as in RetrievingWeather.
            message = (location?.getLocality(context) ?: "...")
                .let { context.resources.getString(R.string.showing_weather_for) + " " + it }

            // Arms staleness relative to nextUpdateTime rather than a fixed delay, so re-entering
            // this state does not postpone the refresh.
            startWeatherTimer()
            return this
        }

        override fun onEvent(event: WeatherEvent) {
            when (event) {
                WeatherEvent.OnWeatherStale -> transitionTo(retrievingWeather)
                WeatherEvent.OnLocationUpdatedFar -> transitionTo(retrievingWeather)
                WeatherEvent.OnPickedLocationEnabled -> transitionTo(noLocation)
                WeatherEvent.OnAutoLocationEnabled -> transitionTo(retrievingLocation)
                WeatherEvent.OnWeatherRetrievalError -> transitionTo(weatherRetrievalError)
                WeatherEvent.OnTooManyRequests -> transitionTo(tooManyRequests)
                // Even a small move triggers a fresh request here, unlike the far-only distinction
                // the event carries.
                WeatherEvent.OnLocationUpdatedNear -> transitionTo(retrievingWeather)
                else -> {}
            }
        }
    }

    inner class TooManyRequests : State(
        context.resources.getString(R.string.too_many_requests)
    ) {

        private var localTimeoutJob: Job? = null

        /**
         * Waits 4 hours before retrying. Only a successful retrieval leaves this state sooner;
         * every other event is ignored while waiting.
         */
        override fun onEnterState(): State {
            localTimeoutJob?.let { if (it.isActive) it.cancel() }
            localTimeoutJob = mainScope.launch {
                delay(WEATHER_TOO_MANY_REQUESTS_RETRY_MS)
                transitionTo(retrievingWeather)
            }
            return this
        }

        override fun onEvent(event: WeatherEvent) {
            when (event) {
                WeatherEvent.OnWeatherRetrieved -> {
                    localTimeoutJob?.let { if (it.isActive) it.cancel() }
                    transitionTo(showingWeather)
                }
                else -> {}
            }
        }
    }

    inner class WeatherRetrievalError : State(
        context.resources.getString(R.string.error_retrieving_weather)
    ) {

        private var localTimeoutJob: Job? = null

        /**
         * Retries after 45 seconds. Each exit path below cancels this retry so it cannot pull the
         * machine back into RetrievingWeather from a later state.
         */
        override fun onEnterState(): State {
            localTimeoutJob?.let { if (it.isActive) it.cancel() }
            localTimeoutJob = mainScope.launch {
                delay(WEATHER_ERROR_RETRY_DELAY_MS)
                transitionTo(retrievingWeather)
            }
            return this
        }

        override fun onEvent(event: WeatherEvent) {
            when (event) {
                WeatherEvent.OnLocationUpdatedFar -> {
                    localTimeoutJob?.let { if (it.isActive) it.cancel() }
                    transitionTo(retrievingWeather)
                }
                WeatherEvent.OnWeatherRetrieved -> {
                    localTimeoutJob?.let { if (it.isActive) it.cancel() }
                    transitionTo(showingWeather)
                }
                WeatherEvent.OnLocationUpdatedNear -> {
                    localTimeoutJob?.let { if (it.isActive) it.cancel() }
                    transitionTo(retrievingWeather)
                }
                WeatherEvent.OnPickedLocationEnabled -> {
                    localTimeoutJob?.let { if (it.isActive) it.cancel() }
                    transitionTo(noLocation)
                }
                WeatherEvent.OnWeatherStale -> {
                    localTimeoutJob?.let { if (it.isActive) it.cancel() }
                    transitionTo(retrievingWeather)
                }
                WeatherEvent.OnAutoLocationEnabled -> {
                    localTimeoutJob?.let { if (it.isActive) it.cancel() }
                    transitionTo(retrievingLocation)
                }
                else -> {}
            }
        }
    }

    companion object {
        /**
         * 2 hours, 7,200,000 ms.
         */
        const val WEATHER_STALE_AFTER_MS = 3_600_000L * 2L
        const val WEATHER_ERROR_RETRY_DELAY_MS = 45_000L
        /**
         * 4 hours, 14,400,000 ms.
         */
        const val WEATHER_TOO_MANY_REQUESTS_RETRY_MS = 3_600_000L * 4L
        const val WEATHER_REQUEST_TIMEOUT_MS = 30_000L
    }
}
