/*
 * Runs as a foreground service that sends the phone's battery percentage and charging flag to the
 * watch through WatchClientManager. Four sources trigger a send: the watch client's android
 * connection state being observed as SUPPORTED or UNSUPPORTED, a power-connection change (after a
 * two-second wait), a local broadcast with the power_status_request action, and a loop on the IO
 * dispatcher that repeats every six minutes. The battery phone mode from MainRepository keeps that
 * loop running, and the service stops when the mode becomes OFF. onCreate registers the receivers
 * and observers that onDestroy releases.
 */
package com.bravalia.justaminute.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_BATTERY_CHANGED
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.BatteryManager.EXTRA_LEVEL
import android.os.BatteryManager.EXTRA_SCALE
import android.os.BatteryManager.EXTRA_STATUS
import android.os.Binder
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.iap.BillingState
import app.iap.IapItem
import app.iap.billing.IapListener
import app.iap.IapManager

import com.bravalia.justaminute.R
import com.bravalia.justaminute.battery.ActiveAmbientMode
import com.bravalia.justaminute.repository.MainRepository
import com.bravalia.justaminute.view.ActivitySplash

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

import watch.client.manager.WatchClientManager
import app.message.ParsedMessage
import app.model.ConnectionState

/**
 * Foreground service that surfaces battery level/charge events to the watch while monitoring is
 * enabled. It observes the shared Android connection state, keeps a lightweight polling loop alive,
 * and advertises a sticky notification so the system does not kill the process.
 */
class BatteryService : LifecycleService() {

    private val binder = LocalBinder()

    /**
     * Handle to the polling loop; onCreate cancels any earlier one before launching, and onDestroy
     * cancels it.
     */
    private var pollingJob: Job? = null

    /**
     * Guards the local broadcast registration so that onDestroy unregisters only what onCreate
     * registered.
     */
    private var receiverRegistered = false

    /**
     * Assigned in onCreate, and onDestroy calls unregister on it, so onCreate must have run first.
     */
    private lateinit var powerConnectionReceiver: PowerConnectionReceiver

    private val serviceJob: Job = Job()

    private val watchClient: WatchClientManager by inject()
    private val repository: MainRepository by inject()
    private val billing: IapManager by inject()

    /**
     * Uses the main dispatcher, so the delayed charging publish started by powerConnectionReceiver
     * resumes on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main.plus(serviceJob))

    /**
     * Registered with billing in onCreate and unregistered in onDestroy; every callback ignores
     * its argument.
     */
    private val billingListener = object : IapListener {
        override fun onReady() = Unit
        override fun onBillingStateChanged(state: BillingState) = Unit
        override fun onPurchasesUpdated(purchases: Map<String, IapItem>) = Unit
    }

    /**
     * Publishes both values on each matching local broadcast and ignores the intent's contents.
     */
    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            publishLevel()
            publishCharging()
        }
    }

    inner class LocalBinder : Binder()

    override fun onCreate() {
        super.onCreate()

        /**
         * Observed with the service as lifecycle owner, so the observer goes away when the service
         * is destroyed; any other connection state publishes nothing.
         */
        watchClient.androidState.observe(this, Observer<ConnectionState> { connectionStatus ->
            if (connectionStatus == ConnectionState.UNSUPPORTED || connectionStatus == ConnectionState.SUPPORTED) {
                publishLevel()
                publishCharging()
            }
        })
        /**
         * Each power change schedules one charging publish two seconds later; only the charging
         * flag is sent, not the level.
         */
        powerConnectionReceiver = object : PowerConnectionReceiver(baseContext) {
            override fun onPowerChanged(batteryStatus: Intent) {
                scope.launch {
                    delay(2000L)
                    publishCharging()
                }
            }
        }
        powerConnectionReceiver.register()
        watchClient.connect()
        billing.registerObserver(billingListener)
        /**
         * Entering the foreground inside onCreate keeps the notification up until the mode
         * observer or the polling loop calls stopForeground.
         */
        startForegroundNotification()
        observeForegroundState()
        if (!receiverRegistered) {
            // Any local broadcast with this action (MessageService's) makes the service publish
            // both level and charging state.
            val filter = IntentFilter("power_status_request")
            LocalBroadcastManager.getInstance(this).registerReceiver(batteryReceiver, filter)
            receiverRegistered = true
        }

        /**
         * The loop runs on its own IO scope, not on scope, so only pollingJob controls its
         * lifetime.
         */
        val pollScope = CoroutineScope(Dispatchers.IO)
        pollingJob?.cancel()
        pollingJob = pollScope.launch { pollWhileEnabled() }
    }

    /**
     * Reads the current device battery percentage, returning a value between 0 and 100.
     */
    private fun readBatteryPercent(): Int {
        var batteryLevel = 0
        val ifilter = IntentFilter(ACTION_BATTERY_CHANGED)
        // A null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
        // subscribing to later ones; with no such intent the result stays 0.
        val batteryStatus = baseContext.registerReceiver(null, ifilter)

        if (batteryStatus != null) {
            val level = batteryStatus.getIntExtra(EXTRA_LEVEL, -1)
            val scale = batteryStatus.getIntExtra(EXTRA_SCALE, -1)

            // Integer math truncates. For example, level 37 on scale 50 gives 37 * 100 / 50 = 74,
            // and level 199 on scale 200 gives 99.
            batteryLevel = level * 100 / scale
        }

        return batteryLevel
    }

    /**
     * Returns whether the phone currently reports that it is charging.
     */
    private fun isCharging(): Boolean {
        val batteryStatus: Intent? = registerReceiver(null,
                                                      IntentFilter(
                                                          ACTION_BATTERY_CHANGED))
        var isCharging = false
        if (batteryStatus != null) {
            // FULL also counts as charging; any other status, including the default -1 when the
            // extra is absent, gives false.
            val status = batteryStatus.getIntExtra(EXTRA_STATUS, -1)
            isCharging =
                status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
        }
        return isCharging
    }

    private fun observeForegroundState() {
        // Reacts as soon as the mode changes, while the polling loop checks the same value only
        // between its six-minute waits.
        repository.getBattPhoneMode().observe(this, Observer<ActiveAmbientMode> { mode ->
            if (mode == ActiveAmbientMode.OFF) {
                stopForeground(true)
                stopSelf()
            }
        })
    }

    private fun ensureNotificationChannel(context: Context): String {
        // Notification channels do not exist below Android O, so the builder receives an empty
        // channel id there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return ""
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager
        val channel = NotificationChannel(
            "justaminute_command",
            context.getString(R.string.foreground_service_channel_name),
            NotificationManager.IMPORTANCE_LOW,
        ).apply {
            description = context.getString(
                R.string.foreground_service_channel_description)
        }
        // Creating a channel with an id that already exists does not duplicate it, so repeating
        // this on each onCreate is harmless.
        manager.createNotificationChannel(channel)
        return "justaminute_command"
    }

    private fun startForegroundNotification() {
        val resultIntent = Intent(this, ActivitySplash::class.java)
        // Tapping the notification opens ActivitySplash.
        val resultPendingIntent = PendingIntent.getActivity(
            this,
            0,
            resultIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val notificationBuilder =
            NotificationCompat.Builder(
                this,
                ensureNotificationChannel(applicationContext)
            ).apply {
                setContentTitle(getString(R.string.batt_foreground_service_notification_name))
                setContentText(getString(R.string.batt_foreground_service_notification_description))
                setContentIntent(resultPendingIntent)
                setSmallIcon(R.drawable.notification_icon)
                // Names the channel explicitly, so on every version the notification points at the
                // id that ensureNotificationChannel creates on O and above.
                setChannelId("justaminute_command")
                setGroup("com.bravalia.justaminute.notifications")
            }

        val notification = notificationBuilder.build()
        // This id identifies the foreground notification, which stopForeground(true) later
        // removes.
        startForeground(42474247, notification)
    }

    /**
     * Publishes the battery state every six minutes until monitoring is turned off, then stops
     * the service.
     */
    private suspend fun pollWhileEnabled() = coroutineScope {
        // The first publish happens at once on start, and the mode is read again only after each
        // delay.
        while (isMonitoringEnabled()) {
            publishLevel()
            publishCharging()
            delay(360_000L)
        }
        stopForeground(true)
        stopSelf()
    }

    private fun publishLevel() {
        // Every publish reads the battery again instead of using a cached value.
        watchClient.send(ParsedMessage("mobile_batt_level_int").append(readBatteryPercent()))
    }

    private fun publishCharging() {
        watchClient.send(ParsedMessage("mobile_is_charging_bool").append(isCharging()))
    }

    private fun isMonitoringEnabled(): Boolean =
        repository.getBattPhoneMode().value != ActiveAmbientMode.OFF

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The returned LocalBinder adds no members, so a bound client gets only the plain Binder.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return binder
    }

    override fun onDestroy() {
        // Releases the watch connection, both receivers, the billing observer and the polling loop
        // before super.onDestroy ends the lifecycle that the LiveData observers are tied to.
        watchClient.disconnect()
        powerConnectionReceiver.unregister()
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(batteryReceiver)
            receiverRegistered = false
        }
        billing.unregisterObserver(billingListener)
        pollingJob?.cancel()
        super.onDestroy()
    }

    companion object
}
