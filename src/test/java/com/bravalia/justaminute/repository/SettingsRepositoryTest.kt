/*
 * Tests SettingsRepository and the view models as the app's own Koin start provides them, over the
 * real SharedPreferences and Room database. Before each test, a watch with the face capability is
 * connected, and the test waits until the first start has seeded the 8 stock presets and a current
 * preset. `sent()` lists what reached the watch as "key/value" paths. `restart()` ends the
 * Application and starts it again, so a test can read back what the first start stored. The tests
 * cover setters and full sync, preset saving and seeding, group capacity and refresh, a database
 * at schema 1, consent values, and Koin's bindings.
 */
package com.bravalia.justaminute.repository

import com.bravalia.justaminute.untilIdleDone
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Looper
import app.iap.BillingServiceManager
import app.iap.EncryptedPrefs
import app.iap.IapManager
import app.logging.AlbumService
import app.logging.MessageLog
import app.model.ConnectionState
import com.bravalia.justaminute.JamApplication
import com.bravalia.justaminute.data.AppDatabase
import com.bravalia.justaminute.data.ColorPreset
import com.bravalia.justaminute.data.ColorPresetDao
import com.bravalia.justaminute.data.LinearGradientColorStyle
import com.bravalia.justaminute.data.RadialGradientColorStyle
import com.bravalia.justaminute.data.SingleColorStyle
import com.bravalia.justaminute.viewmodel.MainViewModel
import com.bravalia.justaminute.viewmodel.PolicyViewModel
import com.bravalia.watchcomms.wearos.GoogleWatchClient
import com.google.android.gms.wearable.WearDevice
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import watch.client.manager.WatchClientManager

/**
 * The settings store, the colour presets and the consent values, from the app's own start: JamApplication's Koin,
 * with the WearDevice stand-in playing a watch that has the face installed.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
    /**
     * A getter, so each read returns whatever WearDevice.get() gives after the reset in setup.
     */
    private val watch get() = WearDevice.get()
    /**
     * Looked up in the global context on every call, so after restart() it reaches the objects the
     * new start registered rather than the first start's.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()
    private val repo get() = get<SettingsRepository>()
    private val model get() = get<MainViewModel>()

    @Before
    fun connectWatch() {
        prefs.edit().putString("weather_forecast_json", """{"hitsToday":3}""").commit()
        WearDevice.reset()
        watch.setCapabilities(app, "justaminute_watch_face_supported")
        watch.idle()
        get<WatchClientManager>().connect()
        // Sends made before this state is reached would not be counted as reaching the watch.
        untilIdleDone { get<WatchClientManager>().androidState.value == ConnectionState.CONNECTED_NOT_ACTIVE }
        // Eight stock presets plus a current preset mark the end of the start's seeding.
        untilIdleDone { repo.stockPresets.value!!.size == 8 && repo.getCurrentPreset().value != null }
    }

    private fun sent() = watch.watchMessages().map { it.path }

    /** The app's second start: the Application ends and starts again, on the same preferences and database. */
    private fun restart() {
        // Closed first, so the new start opens the same database file anew.
        get<AppDatabase>().close()
        app.onTerminate()
        app.onCreate()
        untilIdleDone { repo.stockPresets.value!!.size == 8 && repo.getCurrentPreset().value != null }
    }

    @Test
    fun aSetterStoresPublishesAndSendsAndSyncSendsAllThenThePresetAndForecast() {
        model.setHourlyVibration(true)
        assertTrue(prefs.getBoolean("hourly_vibration_bool", false))
        assertEquals(true, repo.getHourlyVibration().value)
        // Exactly one message, so a setter sends only its own key.
        assertEquals(listOf("hourly_vibration_bool/true"), sent())

        assertTrue(model.syncAllToWatch())
        // drop(1) skips the hourly_vibration message from the setter above; substringBefore keeps
        // only the key, e.g. "font_int/2" becomes "font_int".
        val keys = sent().drop(1).map { it.substringBefore('/') }
        assertTrue(keys.containsAll(listOf("agreed_to_data_collection_bool", "shadow_opacity_int", "font_int",
            "fitness_goal_int", "weather_units_int", "weather_enabled_bool")))
        assertEquals("color_preset_json", keys.last())
        // The forecast travels as a data item, not as a message, so it is awaited on its own.
        untilIdleDone { watch.dataItem("/sds-data-item") != null }
        assertTrue(watch.dataItem("/sds-data-item").getString("weather_forecast_json", null).contains("\"hitsToday\":3"))
    }

    @Test
    fun aSavedPresetIsStoredSelectedRecentAndSentAndTheStockIsSeededOnce() {
        val stock = repo.stockPresets.value!!
        // On a first start the recents hold the same ids as the stock.
        assertEquals(stock.map { it.id }.toSet(), repo.recentPresets.value!!.map { it.id }.toSet())
        val preset = ColorPreset(Color.RED, Color.GREEN, LinearGradientColorStyle(Color.BLUE, Color.BLACK))
        model.savePreset(preset)
        untilIdleDone { repo.recentPresets.value!!.first().primaryColor == Color.RED && sent().isNotEmpty() }
        val saved = repo.getCurrentPreset().value!!
        assertEquals(preset.toSimpleString(), saved.toSimpleString())
        // The saved preset goes to the front of the recents while the count stays at 8.
        assertEquals(8, repo.recentPresets.value!!.size)
        val json = sent().last().removePrefix("color_preset_json/")
        // Removing the key prefix leaves the preset's JSON, which must round-trip through fromJson
        // to the saved preset.
        assertEquals(saved.toSimpleString(), ColorPreset.fromJson(json).toSimpleString())

        restart()
        // The stock ids are unchanged after the second start, so the stock was seeded only once.
        assertEquals(stock.map { it.id }, repo.stockPresets.value!!.map { it.id })
        // Nine stored presets: the 8 stock ones and the one saved.
        assertEquals(9, runBlocking { get<ColorPresetDao>().getColorPresetWithGroups() }.size)
        assertEquals(saved.id, repo.getCurrentPreset().value!!.id)
    }

    @Test
    fun theGalleryGroupsHoldEightAndRefreshAllRebuildsTheStockAndRecents() {
        val presets = (1..8).map { ColorPreset(it, it, RadialGradientColorStyle(it, -it)) }
        // addToPickerGroup returns true while the group has room; eight fit, and the ninth on the
        // next line is refused with false.
        assertTrue(runBlocking { model.addToPickerGroup(presets) })
        assertFalse(runBlocking { model.addToPickerGroup(listOf(ColorPreset(0, 0, SingleColorStyle(9)))) })
        assertTrue(runBlocking { model.addToSnap2WearGroup(listOf(repo.stockPresets.value!!.first())) })
        untilIdleDone { repo.pickerPresets.value!!.size == 8 && repo.snap2WearPresets.value!!.size == 1 }

        model.removeFromPicker(repo.pickerPresets.value!!.take(3))
        model.removeFromSnap2Wear(repo.snap2WearPresets.value!!)
        untilIdleDone { repo.pickerPresets.value!!.size == 5 && repo.snap2WearPresets.value!!.isEmpty() }
        val rows = runBlocking { get<ColorPresetDao>().getColorPresetWithGroups() }
        // 8 stock plus the 5 picker presets left: the removed ones are gone from the table, and
        // the stock preset taken out of Snap2Wear still counts once.
        assertEquals(8 + 5, rows.size)

        model.savePreset(ColorPreset(Color.RED, Color.GREEN, SingleColorStyle(Color.BLUE)))
        // A save turns presetsChanged true; refreshAll below turns it back to false.
        untilIdleDone { repo.presetsChanged.value == true && repo.recentPresets.value!!.first().primaryColor == Color.RED }
        val oldStock = repo.stockPresets.value!!.map { it.id }
        runBlocking { model.refreshAll() }
        // None of the old stock ids survive, so refreshAll makes new stock rows rather than
        // keeping the old ones, and the recents follow the new stock.
        untilIdleDone { repo.presetsChanged.value == false && repo.stockPresets.value!!.none { it.id in oldStock } }
        assertEquals(repo.stockPresets.value!!.map { it.id }.toSet(), repo.recentPresets.value!!.map { it.id }.toSet())
    }

    @Test
    fun anInstallsDatabaseAtSchemaVersion1OpensWithItsPresets() {
        // the start's last reads end first: one that reopened the file after the restart's close would find it at
        // version 1, with no migration left to it, while the new start migrates it
        Thread.sleep(500)
        // the app's file taken back to schema 1 in one transaction, on the app's own connection: no index on
        // group_and_preset.colorPresetFlatId and no hash of schema 2, with one preset of the user's
        get<AppDatabase>().openHelper.writableDatabase.run {
            // All of these changes commit together, so the file is never left half at schema 1.
            beginTransaction()
            execSQL("DROP INDEX index_group_and_preset_colorPresetFlatId")
            execSQL("DROP TABLE room_master_table")
            // A user's preset with id 100, which the next insert puts in the picker group.
            execSQL("INSERT INTO color_presets VALUES (?, ?, ?, ?, ?, ?)", arrayOf(100, Color.RED, Color.GREEN, "SINGLE", "[${Color.BLUE}]", 1))
            execSQL("INSERT INTO group_and_preset VALUES (?, ?)", arrayOf("picker_group", 100))
            // Sets SQLite's user_version, which Room reads when it next opens the file to decide
            // whether to run a migration.
            version = 1
            setTransactionSuccessful()
            endTransaction()
        }
        restart()
        // Passing means the migration kept the preset with its colour and its picker membership.
        untilIdleDone { repo.pickerPresets.value?.map { it.id to it.primaryColor } == listOf(100L to Color.RED) }
    }

    @Test
    fun eulaAndDataCollectionConsentAreStoredAndReadBack() {
        // A fresh install has not accepted the policy.
        assertEquals(false, get<PolicyViewModel>().policyStatus.value)
        get<PolicyViewModel>().setPolicyAccepted(true)
        model.setAgreedToDataCollection(false)
        // Only the data-collection consent goes to the watch; accepting the policy sends nothing.
        assertEquals(listOf("agreed_to_data_collection_bool/false"), sent())
        restart()
        assertEquals(true, get<PolicyViewModel>().policyStatus.value)
        assertEquals(false, get<PolicyViewModel>().agreedToDataCollection.value)
    }

    @Test
    fun theApplicationStartsKoinWithEveryClassOfBothModules() {
        assertTrue(app is JamApplication)
        val koin = GlobalContext.get()
        // Each get throws if Koin cannot build that class, so the loop fails on any binding that
        // is missing or broken.
        listOf(SharedPreferences::class, EncryptedPrefs::class, BillingServiceManager::class, IapManager::class,
            GoogleWatchClient::class, WatchClientManager::class, SettingsRepository::class, MainRepository::class,
            EulaRepository::class, AppDatabase::class, ColorPresetDao::class, MainViewModel::class,
            PolicyViewModel::class, AlbumService::class, MessageLog::class
        ).forEach { koin.get<Any>(it) }
        // Both types resolve to one instance, so MainRepository and SettingsRepository share
        // state.
        assertTrue(koin.get<MainRepository>(MainRepository::class) === repo)
    }
}
