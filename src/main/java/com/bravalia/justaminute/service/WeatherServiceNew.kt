/*
 * Keeps a weather forecast fresh for a connected watch from a foreground service. onCreate
 * connects the watch client, posts the foreground notification, builds the WeatherController with
 * getWeather and toggleAutoLocation as callbacks, then starts watching the display mode and
 * billing. The controller asks for weather through getWeather, which checks permissions and mode,
 * fetches on serviceScope, stores the forecast in SettingsRepository and reports success or
 * failure back to the controller. Billing callbacks and a 12 hour re-check turn weather off in
 * settings when no weather or premium subscription is owned. weatherController is set in onCreate
 * and used until onDestroy.
 */
package com.bravalia.justaminute.service

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer
import app.iap.billing.BillingListener
import app.iap.BillingState
import app.iap.IapItem
import app.iap.IapManager
import app.iap.PurchaseState
import app.message.SimpleMessage
import app.model.ConnectionState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravalia.justaminute.R
import com.bravalia.justaminute.battery.DisplayMode
import com.bravalia.justaminute.battery.PurchaseProduct
import com.bravalia.justaminute.battery.UnitSystem
import com.bravalia.justaminute.data.SdsLocation
import com.bravalia.justaminute.data.WeatherController
import com.bravalia.justaminute.data.WeatherForecast
import com.bravalia.justaminute.location.LocationTracker
import com.bravalia.justaminute.repository.SettingsRepository
import com.bravalia.justaminute.view.ActivitySplash
import logcat.logcat
import org.koin.android.ext.android.inject
import watch.client.manager.WatchClientManager
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Service that deals with location and weather requests and responses.
 */
class WeatherServiceNew: LifecycleService()
{

    private val binder = LocalBinder()

    /**
     * Holds settings, location and the latest forecast as LiveData. The service both reads and
     * writes it.
     */
    private val settingsViewModel: SettingsRepository by inject()
    private val watchClient: WatchClientManager by inject()
    private val billingClient: IapManager by inject()
    private val serviceJob = SupervisorJob()

    /**
     * Kept as a field so the same Observer instance is the one registered on the watch client's
     * androidState.
     */
    private val supportObserver = Observer<ConnectionState?>{
        onConnectionStateChanged(it)
    }

    /**
     * Passed to launch in getWeather. It ignores the exception, so a failure outside that block's
     * try ends only that coroutine, and the SupervisorJob keeps serviceScope usable.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->
    }

    private val weatherFetcher = WeatherForecastLoader(this)

    // Fetch results reach the controller on the main thread, where its own timeouts and the
    // location events run.
    private val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)
    /**
     * Null whenever auto location is off. toggleAutoLocation replaces it, so at most one tracker
     * is active at a time.
     */
    private var autoLocationProvider: LocationTracker? = null

    /**
     * Null until the first purchase re-check. refreshIfStale uses it to limit re-checks to one per
     * 12 hours.
     */
    private var lastRefreshInstant: Instant? = null

    companion object
    {
        const val CHANNEL_GROUP_ID = "com.bravalia.justaminute.notifications"
        const val FOREGROUND_NOTIFICATION_ID = 4013241
        const val CHANNEL_ID = "justaminute_command"
        // Set to true in onStartCommand and to false in onDestroy, in shared preferences named
        // after the package.
        const val WEATHER_SERVICE_RUNNING_KEY = "weather_service_running_bool"
        private const val TAG = "sds.jam.weather"
    }

    inner class LocalBinder : Binder()

    // ------------------------------------------------------------------------
    // billing listener
    // ------------------------------------------------------------------------

    private val billingListener = object : BillingListener
    {
        // Runs once billing is connected, so the first ownership check sees loaded purchases.
        override fun onReady()
        {
            disableWeatherIfUnowned()
        }

        override fun onServiceStateChanged(state: BillingState) {}
        override fun onPurchasesUpdated(purchases: Map<String, IapItem>)
        {
            disableWeatherIfUnowned()
        }
    }


    // ------------------------------------------------------------------------
    // service creation
    // ------------------------------------------------------------------------

    override fun onBind(intent: Intent): IBinder?
    {
        // LifecycleService needs this super call to dispatch its lifecycle event before binding.
        super.onBind(intent)
        return binder
    }

    override fun onCreate()
    {
        super.onCreate()

        // Registered before connect() so the state changes caused by connecting reach
        // onConnectionStateChanged.
        watchClient.androidState.observe(this, supportObserver)
        watchClient.connect()

        // Goes before the remaining setup so the service is in the foreground as early as
        // possible.
        startForegroundNotification()
        // Must come before anything that reaches weatherController, which is lateinit and would
        // throw if read first.
        setupWeatherController()
        observeWeatherShowMode()
        billingClient.registerObserver(billingListener)
    }

    override fun onDestroy()
    {
        watchClient.disconnect()
        billingClient.unregisterObserver(billingListener)
        autoLocationProvider?.stopUpdates()
        // Safe to call here because onCreate always sets weatherController before the service can
        // be destroyed.
        weatherController.stop()
        // Cancels coroutines launched on serviceScope, including any fetch still running in
        // getWeather.
        serviceJob.cancel()

        getSharedPreferences(applicationContext.packageName, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(WEATHER_SERVICE_RUNNING_KEY, false)
            .apply()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int
    {
        getSharedPreferences(applicationContext.packageName, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(WEATHER_SERVICE_RUNNING_KEY, true)
            .apply()
        return super.onStartCommand(intent, flags, startId)
    }

    // ------------------------------------------------------------------------
    // service helpers
    // ------------------------------------------------------------------------


    private fun hasLocationPermission(): Boolean
    {
        val hasFineLocation = ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        val hasCoarseLocation = ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        // Both fine and coarse permissions are required. If only coarse is granted, the result is
        // false.
        return (hasFineLocation && hasCoarseLocation)
    }

    private fun stopLocationService()
    {
        autoLocationProvider?.stopUpdates()
        // true removes the notification. stopSelf then leads to onDestroy, which does the rest of
        // the teardown.
        stopForeground(true)
        stopSelf()
    }

    /**
     * Keeps the last state seen for each product, so a duplicate SKU is decided by its later
     * entry. An empty purchase list leaves all three NOT_OWNED and disables weather. This method
     * only turns weather off and never turns it back on.
     */
    private fun disableWeatherIfUnowned()
    {
        var premiumPurchaseState = PurchaseState.NOT_OWNED
        var sixMonthPurchaseState = PurchaseState.NOT_OWNED
        var threeMonthPurchaseState = PurchaseState.NOT_OWNED

        for (purchase in billingClient.getAllPurchases())
        {
            when (PurchaseProduct.fromSku(purchase.sku))
            {
                PurchaseProduct.WEATHER_THREE_MO_SUB ->
                    threeMonthPurchaseState = purchase.state
                PurchaseProduct.WEATHER_SIX_MO_SUB ->
                    sixMonthPurchaseState = purchase.state
                PurchaseProduct.PREMIUM_SUB ->
                    premiumPurchaseState = purchase.state
                else -> {}
            }
        }

        val hasWeather = (premiumPurchaseState == PurchaseState.OWNED
                || sixMonthPurchaseState == PurchaseState.OWNED
                || threeMonthPurchaseState == PurchaseState.OWNED)

        // Any one owned product is enough. For example, three-month OWNED with the others
        // NOT_OWNED keeps weather enabled.
        if (!hasWeather)
        {
            settingsViewModel.setWeatherEnabled(false)
        }
    }

    /**
     * Restarts location tracking when auto location is enabled, otherwise tells the
     * controller that auto location is off.
     */
    private fun toggleAutoLocation()
    {
        // The old tracker is stopped before a new one is made, so two trackers never deliver fixes
        // at the same time.
        autoLocationProvider?.stopUpdates()
        autoLocationProvider = null

        // A null setting counts as disabled here, while setupWeatherController treats null as
        // enabled.
        if (settingsViewModel.getAutoLocationEnabled().value ?: false)
        {
            autoLocationProvider = LocationTracker(baseContext)
            // Each fix is stored in settings and also sent straight to the controller. The
            // location observer in setupWeatherController skips fixes in auto mode, so the
            // controller gets each fix only once.
            autoLocationProvider?.startUpdates { location: SdsLocation ->
                settingsViewModel.setLocation(location)
                weatherController.onLocationChanged(location)
            }
        }
        else
        {
            Log.d(TAG, "toggleAutoLocation() believes autoLocation is disabled")
            weatherController.onAutoLocationEnabled(false)
        }
    }


    /**
     * Reuses the foreground notification's id, so the text replaces the ongoing notification
     * instead of adding a new one.
     */
    private fun postNotification(content: String)
    {
        val notification = buildNotification(content)
        val nmc = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nmc.notify(FOREGROUND_NOTIFICATION_ID, notification)
    }

    private fun buildNotification(content: String): Notification
    {
        val appIntent = Intent(this, ActivitySplash::class.java)
        // Tapping the notification opens ActivitySplash. Request code 0 means later calls refer to
        // the same PendingIntent.
        val pendingIntent = PendingIntent.getActivity(this, 0, appIntent, PendingIntent.FLAG_IMMUTABLE)

        val channelId = createNotificationChannel(this.applicationContext)

        val builder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(getString(R.string.weather_service_notification_name))
            .setContentText(content)
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.notification_icon)
            .setChannelId(CHANNEL_ID)
            .setGroup(CHANNEL_GROUP_ID)

        return builder.build()
    }

    /**
     * Re-check the weather purchases on first use and after 12 hours
     */
    private fun refreshIfStale()
    {
        // Example: last check at 08:00 and a call at 20:30 gives 12.5 hours, which is more than
        // 12, so a re-check runs. At exactly 12 hours nothing happens, because the comparison is
        // strict.
        val refresh = lastRefreshInstant
        if (refresh == null)
        {
            lastRefreshInstant = Instant.now()
            disableWeatherIfUnowned()
        }
        else if (Duration.between(refresh, Instant.now()) > Duration.of(12, ChronoUnit.HOURS))
        {
            lastRefreshInstant = Instant.now()
            disableWeatherIfUnowned()
        }
    }

    private fun onConnectionStateChanged(state: ConnectionState?)
    {
        // Any other state, including null, does not send the forecast.
        if (state == ConnectionState.UNSUPPORTED ||
            state == ConnectionState.SUPPORTED
        )
        {
            // Nothing is sent if no forecast has been stored yet.
            settingsViewModel.getWeatherForecast().value?.also { forecast ->
                // Send the current forecast to the watch once its connection state is known
                CoroutineScope(Dispatchers.Default).launch {
                    // Runs on its own scope outside serviceScope, so cancelling serviceJob in
                    // onDestroy does not stop it. The responses are collected and then ignored.
                    watchClient
                        .sendForResponse(
                            msg = SimpleMessage("weather_forecast_json")
                                .append(forecast.toJson())
                        )
                        .collect { response ->
                        }
                }
            }
        }
    }

    /**
     * Retrieve weather for the given location, or for the stored one when none is given
     */
    private fun getWeather(newLocation: SdsLocation?)
    {
        // Losing permission or turning the display off stops the whole service, not just this
        // fetch.
        if (!hasLocationPermission() || settingsViewModel.getWeatherShowMode().value == DisplayMode.OFF)
        {
            stopLocationService()
            return
        }

        val backgroundLocationRequired = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        // Before Android Q there is no separate background permission, so auto location stays as
        // it is there.
        if (settingsViewModel.getAutoLocationEnabled().value == true
            && backgroundLocationRequired
            && !hasBackgroundLocation()
        )
        {
            // auto location needs the background location permission; manual location updates
            // can still occur
            settingsViewModel.setAutoLocationEnabled(false)
        }

        // re-check the weather purchases if more than 12 hours have elapsed
        refreshIfStale()

        // Runs on the main dispatcher, so the controller callbacks below happen on the same thread
        // as its location events.
        serviceScope.launch(exceptionHandler) {

            var location = newLocation
            if (location == null)
            {
                // A null newLocation falls back to the last location stored in settings. If that
                // is also null, only a notification is posted and the controller is not told.
                location = settingsViewModel.location.value
            }

            if (location == null)
            {
                postNotification("location unavailable, unable to fetch latest weather")
                return@launch
            }

            // Uses the US label when no unit system is stored.
            val units = settingsViewModel.getWeatherUnits().value?.label ?: UnitSystem.US.label


            try {
                when (val result = weatherFetcher.getWeatherForecast(settingsViewModel.clientId, location, units)) {
                    is WeatherResult.WeatherError -> {
                        // The error code is passed on so the controller can decide on a retry.
                        weatherController.onWeatherUpdateFailed(result.code)
                    }
                    is WeatherResult.WeatherSuccess -> {
                        WeatherForecast.from(result.jsonObj).also {
                            // Stamped here, at the time of storing, rather than taken from the
                            // response.
                            it.lastWeatherUpdateMs = System.currentTimeMillis()
                            settingsViewModel.setWeatherForecast(it)
                        }
                        // Read by the debug-text callback in setupWeatherController to show the
                        // last success time.
                        lastWeatherUpdate = LocalDateTime.now()
                        weatherController.onWeatherUpdated()
                    }
                }
            } catch (throwable: Throwable) {
                // Errors thrown by the fetch or by parsing land here. The controller is not told
                // about them, and the error is both shown to the user and reported to Crashlytics.
                postNotification("exception ${throwable.message} while attempting to fetch latest weather")
                FirebaseCrashlytics.getInstance().recordException(throwable)
            }
        }

    }

    /**
     * @return true if the [ACCESS_BACKGROUND_LOCATION] permission has been granted
     */
    private fun hasBackgroundLocation(): Boolean
    {
        return ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun createNotificationChannel(context: Context): String
    {
        // Before Android O channels do not exist, so no channel is created and an empty id is
        // returned.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channelName = context.getString(R.string.foreground_service_channel_name)
            val channelChannel =
                NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW)
            channelChannel.description = context.getString(R.string.foreground_service_channel_description)
            // Creating a channel that already exists with the same id is allowed, so calling this
            // for every notification is harmless.
            notificationManager.createNotificationChannel(channelChannel)
            return CHANNEL_ID
        }
        else
        {
            ""
        }
    }

    private fun startForegroundNotification()
    {
        val content = getString(R.string.weather_service_notification_description)
        val notification = buildNotification(content)
        startForeground(FOREGROUND_NOTIFICATION_ID, notification)
    }

    private fun observeWeatherShowMode()
    {
        settingsViewModel.getWeatherShowMode().observe(this) {
            logcat(TAG) { "WeatherService observed weatherShowMode = $it" }
            // Only OFF causes an action. Other modes leave the service running.
            if (it == DisplayMode.OFF)
            {
                stopLocationService()
            }
        }
    }

    private lateinit var weatherController: WeatherController
    private var lastWeatherUpdate: LocalDateTime? = null

    /**
     * Creates the [WeatherController] and observes the auto location and location settings
     */
    private fun setupWeatherController()
    {
        // A missing auto location setting starts the controller in auto mode. The debug-text
        // callback updates the notification and the stored debug text with the last success time,
        // which shows as null until a fetch succeeds.
        weatherController = WeatherController(
            settingsViewModel.getAutoLocationEnabled().value ?: true,
            // debug text
            { text: String ->
                postNotification(text + ", updated: ${lastWeatherUpdate?.format(
                    DateTimeFormatter.ofLocalizedTime(
                        FormatStyle.SHORT
                    )
                )}")
                settingsViewModel.postWeatherDebugText(text)
            },
            ::getWeather,
            ::toggleAutoLocation,
            baseContext
        )

        // Each change first informs the controller and then restarts or drops the tracker.
        settingsViewModel.getAutoLocationEnabled().observe(this) {
            weatherController.onAutoLocationEnabled(it)
            toggleAutoLocation()
        }
        settingsViewModel.location.observe(this) {
            // Only manual locations are forwarded, because in auto mode the tracker callback
            // already sends them. A missing setting counts as auto, so nothing is forwarded.
            if (!(settingsViewModel.getAutoLocationEnabled().value ?: true))
            {
                weatherController.onLocationChanged(it)
            }
        }
    }


}
