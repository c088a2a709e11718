/*
 * Checks BatteryService and the app's handling of watch messages, over the app's Koin start with a
 * connected watch that has the face capability. Setup connects the watch and leaves a sticky
 * battery intent at 45% and charging. `battery()` replaces that intent, so later reads see the new
 * level. `update()` plays an app update: the package-replaced broadcast makes the receiver request
 * BatteryService, and the test builds the service from that recorded request. The tests cover
 * sending under the phone-battery setting, stopping when the setting is off, settings received
 * from the watch, and the reply to a product ownership request.
 */
package com.bravalia.justaminute.service

import com.bravalia.justaminute.untilIdleDone
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import app.model.ConnectionState
import com.bravalia.justaminute.R
import com.bravalia.justaminute.battery.ActiveAmbientMode
import com.bravalia.justaminute.battery.DateTimeInfo
import com.bravalia.justaminute.battery.FontStyle
import com.bravalia.justaminute.repository.SettingsRepository
import com.bravalia.justaminute.view.ActivitySplash
import com.google.android.gms.wearable.WearDevice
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
import watch.client.manager.WatchClientManager
import java.time.Duration

/**
 * Battery forwarding and the watch's messages, from the app's own start (JamApplication's Koin), with the WearDevice
 * stand-in playing a watch that has the face installed and the app connected to it.
 */
@RunWith(RobolectricTestRunner::class)
class BatteryServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val watch get() = WearDevice.get()
    private val repo get() = GlobalContext.get().get<SettingsRepository>()
    private val manager get() = GlobalContext.get().get<WatchClientManager>()

    @Before
    fun connectWatch() {
        WearDevice.reset()
        watch.setCapabilities(app, "justaminute_watch_face_supported")
        watch.idle()
        manager.connect()
        untilIdleDone { manager.androidState.value == ConnectionState.CONNECTED_NOT_ACTIVE }
        // Sticky, so a receiver registered later gets this intent straight away.
        battery(45, BatteryManager.BATTERY_STATUS_CHARGING)
    }

    private fun sent() = watch.watchMessages().map { it.path }

    /**
     * A scale of 100 makes the level a percentage, e.g. 45 of 100 goes out as 45.
     */
    private fun battery(level: Int, status: Int) = app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_STATUS, status))

    /** The app is updated: its receiver starts BatteryService, which the system then creates. */
    private fun update(): BatteryService {
        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
        // Runs the receiver, which requests the service start read below.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(app).nextStartedService
        assertEquals(BatteryService::class.java.name, intent.component!!.className)
        return Robolectric.buildService(BatteryService::class.java, intent).create().startCommand(0, 1).get()
    }

    @Test
    fun withThePhoneBatterySettingOnItSendsAtStartOnAPlugChangeWhenSupportedAndWhenAskedUntilTurnedOff() {
        // Set before the update, so the service finds the setting on when it starts.
        repo.setBattPhoneMode(ActiveAmbientMode.BOTH)
        val service = update()
        // At start the service sends the mode (BOTH goes out as 2), the level and the charging
        // state.
        untilIdleDone { sent().containsAll(listOf("batt_phone_mode_int/2", "mobile_batt_level_int/45", "mobile_is_charging_bool/true")) }
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(app.getString(R.string.batt_foreground_service_notification_name), notification.extras.getString(Notification.EXTRA_TITLE))
        // a tap on the notification opens the app
        notification.contentIntent.send()
        assertEquals(ActivitySplash::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        battery(44, BatteryManager.BATTERY_STATUS_DISCHARGING)
        // The sticky intent is changed before the plug broadcast, so the handling reads 44% and
        // discharging.
        app.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        // Two seconds of looper time let any work the plug change delays come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        untilIdleDone { "mobile_is_charging_bool/false" in sent() }
        // The watch reports the face as active; the manager then moves to SUPPORTED, and the level
        // of 44 is sent.
        watch.messageFromWatch(app, "watch_face_is_active_bool/true", null)
        untilIdleDone { manager.androidState.value == ConnectionState.SUPPORTED && "mobile_batt_level_int/44" in sent() }

        battery(30, BatteryManager.BATTERY_STATUS_DISCHARGING)
        // A request with an empty value; the reply carries the current level, now 30.
        watch.messageFromWatch(app, "power_status_request/", null)
        untilIdleDone { "mobile_batt_level_int/30" in sent() }

        repo.setBattPhoneMode(ActiveAmbientMode.OFF)
        // Turning the setting off stops the service by itself, with no external stop call.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun afterAnUpdateWithTheSettingOffItStopsAtOnce() {
        val service = update()
        // With no setting stored, running the looper is enough for the service to stop itself and
        // leave the foreground.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(shadowOf(service).isForegroundStopped)
    }

    @Test
    fun theWatchsSettingsAreAppliedAndNotSentBack() {
        // Settings as the watch sends them; the last message carries its version, which the test
        // waits for through repo.status.
        val messages = listOf("font_int/2", "date_display_enum_int/3", "ambient_color_mode_int/1", "ambient_dots_bool/true",
            "date_display_size_int/70", "hourly_vibration_bool/true", "show_seconds_ticker_bool/true",
            "twenty_four_hour_mode_bool/true", "animations_enabled_bool/false", "active_batt_device_int/1",
            "ambient_batt_device_int/2", "watch_version_information/2.4")
        messages.forEach { watch.messageFromWatch(app, it, null) }
        untilIdleDone { repo.status.value == "2.4" }
        val prefs = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
        // dropLast leaves out the version; each stored value must print as its message's value,
        // e.g. font_int stored as 2 prints "2".
        messages.dropLast(1).map { it.split("/") }.forEach { (key, value) -> assertEquals(key, value, prefs.all[key].toString()) }
        assertEquals(FontStyle.get(2), repo.getFont().value)
        assertEquals(DateTimeInfo.DOTW_DATE, repo.getDateDisplayMode().value)
        // Nothing is sent back, so values that came from the watch are not echoed to it.
        assertEquals(emptyList<String>(), sent())
    }

    @Test
    fun theWatchAskingForAProductGetsItsOwnershipFromTheUnpaidStore() {
        // With nothing bought in the store, the two replies say false and state 0.
        watch.messageFromWatch(app, "sku_ownership_request/com.bravalia.justaminute.pro", null)
        untilIdleDone { sent().size == 2 }
        assertEquals(listOf("sku_ownership_response/com.bravalia.justaminute.pro/false",
            "sku_ownership_iap_state_int/com.bravalia.justaminute.pro/0"), sent())
    }
}
