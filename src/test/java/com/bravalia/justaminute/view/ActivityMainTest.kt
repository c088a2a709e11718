package com.bravalia.justaminute.view

import com.bravalia.justaminute.untilFound
import android.content.Context
import android.os.Looper
import android.view.View
import app.model.ConnectionState
import com.bravalia.justaminute.R
import com.bravalia.justaminute.service.BatteryService
import com.google.android.gms.wearable.WearDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import watch.client.manager.WatchClientManager
import java.time.Duration

/** The main screen from the app's own start (JamApplication's Koin, the WearDevice watch). */
@RunWith(RobolectricTestRunner::class)
class ActivityMainTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)

    @Test
    fun opensWithTheStoredFontAndAFontTapIsStoredAndSent() {
        prefs.edit().putInt("font_int", 3).commit()
        WearDevice.reset()
        WearDevice.get().setCapabilities(app, "justaminute_watch_face_supported")
        val watchClient = GlobalContext.get().get<WatchClientManager>()
        watchClient.connect()
        untilFound { (watchClient.androidState.value == ConnectionState.CONNECTED_NOT_ACTIVE).takeIf { it } }

        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.requireViewById<View>(R.id.font_button_3).isSelected)

        activity.requireViewById<View>(R.id.font_button_5).performClick()
        assertFalse(activity.requireViewById<View>(R.id.font_button_3).isSelected)
        assertEquals(5, prefs.getInt("font_int", -1))
        val sent = untilFound { WearDevice.get().watchMessages().map { it.path }.filter { it.startsWith("font_int") }.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("font_int/5"), sent)
    }

    @Test
    fun thePhoneBatterySettingOnStartsTheBatteryService() {
        prefs.edit().putInt("batt_phone_mode_int", 2).commit()
        Robolectric.buildActivity(ActivityMain::class.java).setup()
        assertEquals(BatteryService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
