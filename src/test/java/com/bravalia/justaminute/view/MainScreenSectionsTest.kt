/*
 * Drives ActivityMain under Robolectric through its time, weather and fitness panels. After each
 * interaction it checks the value kept in the app's shared preferences, the key/value messages
 * recorded for the watch, and what the screen or the watch preview then shows. Every test starts
 * from a new activity built after connectWatchWithFace, and each simulated click drains the main
 * looper so that dialogs, fragments and posted work are done before the asserts. Dialogs are
 * reached through Robolectric's latest-dialog record and the upgrade dialog through its fragment
 * tag. The map activity, the address service and the permission reply are driven by hand because
 * Robolectric only records them.
 */
package com.bravalia.justaminute.view

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.bravalia.justaminute.DeviceGeocoder
import com.bravalia.justaminute.MapActivity
import com.bravalia.justaminute.R
import com.bravalia.justaminute.data.SdsLocation
import com.bravalia.justaminute.repository.SettingsRepository
import com.bravalia.justaminute.service.FetchAddressIntentService
import com.bravalia.justaminute.connectWatchWithFace
import com.bravalia.justaminute.previewOptions
import com.bravalia.justaminute.sentToWatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

/** The main screen's time, weather and fitness sections and their dialogs, from the app's own start, unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceGeocoder::class])
class MainScreenSectionsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The app's preferences file, named after the package; the asserts read stored settings from
     * it with defaults (false, -1) that only a missing key would show.
     */
    private val prefs = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
    private lateinit var main: ActivityMain

    @Before
    fun start() {
        // Called before the activity is built, so whatever it sets up is already in place when
        // ActivityMain creates itself.
        connectWatchWithFace()
        main = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        // setup() takes the activity to resumed; idling then runs what its start posted, since
        // Robolectric's paused looper runs posted tasks only when asked.
        idle()
    }

    /**
     * Runs every task queued on the main looper; without it, work that listeners posted stays
     * pending and the asserts see the old state.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun click(id: Int) = main.requireViewById<View>(id).performClick().also { idle() }
    /**
     * Same as click, but for a view inside a dialog, which is not in the activity's view
     * hierarchy.
     */
    private fun Dialog.click(id: Int) = requireViewById<View>(id).performClick().also { idle() }
    /**
     * The most recently shown dialog; it is fetched again after each click, since a new dialog
     * replaces it and a closed one stays the latest.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    private fun shown(view: View) = view.visibility == View.VISIBLE

    /**
     * Gives the watch messages recorded for key, in order and as "key/value", so a value sent
     * twice shows as two entries.
     */
    private fun sent(key: String) = sentToWatch(key)

    /**
     * Reads the page the upgrade dialog opened on, then dismisses it and drains the looper so it
     * is gone before the test opens another.
     */
    private fun upgradePage(): Int {
        val upgrade = main.supportFragmentManager.findFragmentByTag("upgrade") as UpgradeDialogFragment
        return upgrade.binding!!.viewPager.currentItem.also { upgrade.dismiss(); idle() }
    }

    @Test
    fun timeSwitchesAndBarsAreStoredSentAndDrawn() {
        click(R.id.switch_twenty_four_hour)
        click(R.id.hourly_vibration_switch)
        click(R.id.seconds_ticker_switch)
        click(R.id.ambient_color_mode_switch)
        // Setting progress in code ends no touch, so onStopTrackingTouch is called here the way a
        // finished drag would call it.
        for ((id, value) in listOf(R.id.shadow_opacity_size_seekbar to 40, R.id.date_display_size_seekbar to 70)) {
            val bar = main.requireViewById<SeekBar>(id).apply { progress = value }
            shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        }
        // One click turns each of these switches from its off default to true; the ambient mode
        // switch is stored as an int and becomes 1.
        assertEquals(listOf(true, true, true), listOf("twenty_four_hour_mode_bool", "hourly_vibration_bool", "show_seconds_ticker_bool").map { prefs.getBoolean(it, false) })
        assertEquals(listOf(1, 40, 70), listOf("ambient_color_mode_int", "shadow_opacity_int", "date_display_size_int").map { prefs.getInt(it, -1) })
        assertEquals(listOf("twenty_four_hour_mode_bool/true"), sent("twenty_four_hour_mode_bool"))
        assertEquals(listOf("hourly_vibration_bool/true"), sent("hourly_vibration_bool"))
        assertEquals(listOf("shadow_opacity_int/40"), sent("shadow_opacity_int"))
        assertEquals(listOf("date_display_size_int/70"), sent("date_display_size_int"))
        // The options the preview face is drawn with; they must match the stored values.
        val options = previewOptions(main.binding.jamWatchPreview)
        assertTrue(options.getBoolean("twenty_four_hour_mode_bool") && options.getBoolean("show_seconds_ticker_bool"))
        assertEquals(listOf(1, 40), listOf(options.getInt("ambient_color_mode_int"), options.getInt("shadow_opacity_int")))
        assertEquals(1.1375f, options.getFloat("date_display_scale"), 0.001f)
    }

    @Test
    fun weatherSettingsAreStoredAndSentAndWithoutTheSubscriptionWeatherOnLeadsToTheUpgrade() {
        assertTrue(shown(main.requireViewById(R.id.weather_premium_icon)))
        // Without the subscription, this switch opens the upgrade dialog on page 2 instead of
        // turning weather on, so the switch stays off and no show mode is stored.
        click(R.id.show_weather_switch)
        assertEquals(2, upgradePage())
        assertFalse(main.binding.panelSwitchThree.isChecked)
        assertFalse(prefs.contains("weather_show_mode_int"))
        click(R.id.weather_both_radio_button) // the feature is off: nothing to store
        assertFalse(prefs.contains("weather_show_mode_int"))

        // Temperature, units and nowcast settings are still stored and sent while weather itself
        // is off.
        click(R.id.show_weather_temp_switch)
        click(R.id.celcius_radio_button)
        click(R.id.nowcast_opt_2)
        assertEquals(listOf(1, 2), listOf("weather_units_int", "weather_nowcast_mode_int").map { prefs.getInt(it, -1) })
        assertEquals(listOf("weather_show_temp_bool/true"), sent("weather_show_temp_bool"))
        assertEquals(listOf("weather_units_int/1"), sent("weather_units_int"))
        assertEquals(listOf("weather_nowcast_mode_int/2"), sent("weather_nowcast_mode_int"))

        // The repository from the app's Koin posts the status text; once the looper drains, it
        // appears in the weather status message.
        GlobalContext.get().get<SettingsRepository>().postWeatherDebugText("Showing weather for Lyon")
        idle()
        assertEquals("Showing weather for Lyon", main.requireViewById<TextView>(R.id.weather_status_message).text.toString())
    }

    @Test
    fun fitnessSettingsAreStoredAndSentAndTheGoalDialogConfirmsOrKeepsTheGoal() {
        click(R.id.show_fitness_switch)
        // Turning the switch on sends show mode 0 first, then the both button sends 2; only the
        // last value, 2, stays stored.
        click(R.id.fitness_both_radio_button)
        click(R.id.fitness_goal_radio_button)
        assertEquals(listOf(2, 1), listOf("fitness_show_mode_int", "fitness_type_int").map { prefs.getInt(it, -1) })
        assertEquals(listOf("fitness_show_mode_int/0", "fitness_show_mode_int/2"), sent("fitness_show_mode_int"))
        assertEquals(listOf("fitness_type_int/1"), sent("fitness_type_int"))

        click(R.id.fitness_enter_goal_button)
        // Two plus presses and one minus press leave the count one step above where the dialog
        // started.
        repeat(2) { dialog().click(R.id.plus) }
        dialog().click(R.id.minus)
        assertEquals("10500", dialog().requireViewById<TextView>(R.id.step_count).text.toString())
        // The dismiss button confirms: the count is stored, sent once and shown in the caption.
        dialog().click(R.id.dismiss_button)
        assertEquals(10500, prefs.getInt("fitness_goal_int", -1))
        assertEquals(listOf("fitness_goal_int/10500"), sent("fitness_goal_int"))
        assertEquals(main.getString(R.string.fitness_goal_steps, 10500), main.binding.captionText.text.toString())

        // A second opening with a minus press, closed by the x, keeps the earlier goal of 10500
        // and stores no change.
        click(R.id.fitness_enter_goal_button)
        dialog().click(R.id.minus)
        dialog().click(R.id.close_x)
        assertFalse(dialog().isShowing)
        assertEquals(10500, prefs.getInt("fitness_goal_int", -1))
    }

    @Test
    fun infoIconsOpenTheFeatureDialogsWhoseUpgradeNowLeadsToTheUpgrade() {
        // Each info icon is paired with the upgrade page its feature dialog should open: weather
        // page 2, fitness page 3.
        for ((icon, page) in listOf(R.id.weather_info_icon to 2, R.id.fitness_info_icon to 3)) {
            click(icon)
            val info = dialog()
            assertTrue(listOf(R.id.premium_icon, R.id.premium_disclaimer, R.id.upgrade_now_button).all { shown(info.requireViewById(it)) })
            // Upgrade now closes the feature dialog before the upgrade dialog appears.
            info.click(R.id.upgrade_now_button)
            assertFalse(info.isShowing)
            assertEquals(page, upgradePage())
        }
    }

    @Test
    fun featureDialogsHideTheirPremiumPartsWhenTheFeatureIsOwned() {
        // The fitness dialog is captured before the weather one is shown, since dialog() returns
        // only the latest.
        FitnessFeatureDialog().show(main, false) {}
        val fitness = dialog()
        WeatherFeatureDialog().showWeatherFeatureDialog(main, true) {}
        for (owned in listOf(fitness, dialog())) {
            assertFalse(listOf(R.id.premium_icon, R.id.premium_disclaimer, R.id.upgrade_now_button).any { shown(owned.requireViewById(it)) })
        }
    }

    @Test
    fun automaticLocationAsksForBackgroundLocationAllowRequestsItDenyKeepsThePickedLocation() {
        click(R.id.auto_location_radio_button)
        assertEquals(main.getString(R.string.background_location_title), dialog().requireViewById<TextView>(R.id.dialog_title).text.toString())
        // Dismissing the background-location explanation leaves the picked-location option checked
        // and auto location off.
        dialog().click(R.id.dismiss_button)
        assertTrue(main.binding.panelRadio.isChecked)
        assertFalse(prefs.getBoolean("weather_auto_location_enabled_bool", false))

        click(R.id.auto_location_radio_button)
        // OK requests only the background permission. Robolectric records the request but never
        // answers it, so the test grants the permission and passes the result to the activity
        // itself.
        dialog().click(R.id.ok_button)
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        assertTrue(prefs.getBoolean("weather_auto_location_enabled_bool", false))
        assertEquals(listOf("weather_auto_location_enabled_bool/true"), sent("weather_auto_location_enabled_bool"))
    }

    @Test
    fun pickLocationOpensTheMapWhoseSelectionBecomesThePickedLocation() {
        // The geocoder shadow is given one address, at the same coordinates as the last known GPS
        // fix set below.
        DeviceGeocoder.down = false
        DeviceGeocoder.book.clear()
        DeviceGeocoder.book += Address(Locale.FRANCE).apply {
            featureName = "Place Bellecour"; setAddressLine(0, "Place Bellecour, 69002 Lyon"); locality = "Lyon"; latitude = 45.7578; longitude = 4.832
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 45.7578; longitude = 4.832; time = 1 })

        // The button starts MapActivity for a result; Robolectric only records the intent, so the
        // test builds the map activity from it.
        click(R.id.pick_location_button)
        val request = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(MapActivity::class.java.name, request.component!!.className)
        val map = Robolectric.buildActivity(MapActivity::class.java, request).setup().get()
        idle()
        // The map started the address service; Robolectric does not run started services, so the
        // recorded intent is handled here.
        Robolectric.buildIntentService(FetchAddressIntentService::class.java, shadowOf(app).nextStartedService).create().handleIntent()
        idle()
        map.requireViewById<View>(R.id.select_location_button).performClick()
        // The map's result intent is fed back to ActivityMain as a successful result, which stores
        // it as the picked location.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(map).resultIntent)
        idle()

        // The stored JSON holds the map's coordinates and the address's locality; picking a
        // location also sends auto location off.
        val picked = SdsLocation.fromJson(prefs.getString("weather_location_json", null)!!)
        assertEquals(listOf(45.7578, 4.832), listOf(picked.lat, picked.lon))
        assertEquals("Lyon", picked.locality)
        assertEquals(listOf("weather_auto_location_enabled_bool/false"), sent("weather_auto_location_enabled_bool"))
    }
}
