/*
 * Drives the main screen under Robolectric and checks both directions of each setting. Values
 * stored in the app's shared preferences before the activity is built show up as selected
 * controls. Each tap writes the new value back, sends it to the watch as a "key/value" message
 * path and redraws the watch preview. open() connects a watch with the face installed before
 * building, so sends have a receiver. untilFound is given lambdas that return null until the
 * awaited state holds, and its result is used as that state, because preset loading and saving
 * finish after the tap.
 */
package com.bravalia.justaminute.view

import com.bravalia.justaminute.connectWatchWithFace
import com.bravalia.justaminute.previewOptions
import com.bravalia.justaminute.sentToWatch
import com.bravalia.justaminute.untilFound
import android.content.Context
import android.os.Looper
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import com.bravalia.justaminute.battery.FaceStyle
import com.bravalia.justaminute.battery.IconStyle
import com.bravalia.justaminute.data.ColorPreset
import com.bravalia.justaminute.data.SingleColorStyle
import com.bravalia.justaminute.R
import com.bravalia.justaminute.service.BatteryService
import com.google.android.gms.wearable.WearDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The main screen from the app's own start (JamApplication's Koin, the WearDevice watch). */
@RunWith(RobolectricTestRunner::class)
class ActivityMainTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The file named by the package is the one the screen reads and writes, as the assertions on
     * it show, and tests must write it before open() for the values to count at start.
     */
    private val prefs = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)

    @Test
    fun opensWithTheStoredFontAndBatteryDisplayAndATapIsStoredSentAndDrawn() {
        // Font 3 and the icon-and-percent mode are stored first, so the start has to pick them up
        // rather than its defaults.
        prefs.edit().putInt("font_int", 3).putInt("batt_display_mode_int", IconStyle.ICON_AND_PCT.value).commit()
        val activity = open()
        // Posted start-up work must run before the selection state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.requireViewById<View>(R.id.font_button_3).isSelected)
        assertTrue(activity.requireViewById<RadioButton>(R.id.batt_icon_pct_radio_button).isChecked)

        activity.requireViewById<View>(R.id.font_button_5).performClick()
        // Font buttons are single-choice: selecting 5 clears 3.
        assertFalse(activity.requireViewById<View>(R.id.font_button_3).isSelected)
        assertEquals(5, prefs.getInt("font_int", -1))
        // A single entry means showing the stored font at start sent nothing, and only the tap
        // did.
        assertEquals(listOf("font_int/5"), sentToWatch("font_int"))

        activity.requireViewById<View>(R.id.batt_icon_only_radio_button).performClick()
        // The radio change goes through posted work, so the looper is drained before checking.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(IconStyle.ICON.value, prefs.getInt("batt_display_mode_int", -1))
        // IconStyle.ICON's value is 0, so the path reads "batt_display_mode_int/0".
        assertEquals(listOf("batt_display_mode_int/0"), sentToWatch("batt_display_mode_int"))
        // The same value reaches the preview's options, so the preview draws with the new mode.
        assertEquals(IconStyle.ICON.value, previewOptions(activity.binding.jamWatchPreview).getInt("batt_display_mode_int", -1))
    }

    @Test
    fun thePhoneBatterySettingOnStartsTheBatteryService() {
        prefs.edit().putInt("batt_phone_mode_int", 2).commit()
        // No watch is connected here: the stored setting alone starts the service during setup.
        Robolectric.buildActivity(ActivityMain::class.java).setup()
        assertEquals(BatteryService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    /** Opens the main screen with a watch connected, whose face is installed. */
    private fun open(): ActivityMain {
        // Connecting comes first because the activity reads the watch state while it starts.
        connectWatchWithFace()
        return Robolectric.buildActivity(ActivityMain::class.java).setup().get()
    }

    @Test
    fun aCarouselTapSelectsAppliesAndSendsThePreset() {
        val activity = open()
        // The carousel fills after start-up, so this waits for at least one preset.
        val first = untilFound { activity.binding.colorPresetSelector.getAllPresets().first() }
        // Preset view 2 carries the star. Preset view 1, which is tapped below, is expected to
        // apply directly.
        assertTrue(activity.requireViewById<ColorPresetView>(R.id.color_preset_view_2).showStar)

        val view = activity.requireViewById<View>(R.id.color_preset_view_1)
        val now = SystemClock.uptimeMillis()
        // The tap is sent as a DOWN/UP pair at (5, 5) with one timestamp, so it goes through the
        // view's touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // The id is saved asynchronously, so this waits until the stored id matches the first
        // preset, with -1 meaning nothing is stored.
        untilFound { prefs.getLong("current_color_preset_id_long", -1).takeIf { it == first.id } }
        assertTrue(view.isSelected)
        assertEquals(first.id, untilFound { activity.viewModel.selectedPresetLive.value?.takeIf { it.id == first.id } }.id)
        // The whole preset travels as JSON after the key, and it is sent exactly once.
        assertEquals(listOf("color_preset_json/" + first.toJson()), sentToWatch("color_preset_json"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun eachFaceStyleDrawsItsOwnPreview() {
        prefs.edit().putInt("clock_style_int", FaceStyle.DIGITAL.value).commit()
        val preview = open().binding.jamWatchPreview
        // Renders the laid-out preview into a fresh ARGB_8888 bitmap; the preview needs a non-zero
        // size, since createBitmap rejects 0.
        fun picture() = Bitmap.createBitmap(preview.width, preview.height, Bitmap.Config.ARGB_8888)
            .also { preview.draw(Canvas(it)) }
        val stored = picture()
        // Styles are drawn in enum order, so index i of pictures belongs to FaceStyle.values()[i].
        val pictures = FaceStyle.values().map { preview.setCurrentClockStyle(it); picture() }
        // The picture taken before any change matches the DIGITAL one, so the stored style was
        // applied at start.
        assertTrue(stored.sameAs(pictures[FaceStyle.values().indexOf(FaceStyle.DIGITAL)]))
        // IntArray compares by identity, so each pixel array becomes a List to compare by content.
        // As many distinct pictures as styles means no two styles draw alike.
        assertEquals(FaceStyle.values().size, pictures.distinctBy { b -> IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }.toList() }.size)
    }

    @Test
    fun thePaletteDesignerGetsTheCurrentPresetAndItsResultIsAppliedAndSent() {
        val activity = open()
        val current = untilFound { activity.viewModel.selectedPresetLive.value }
        activity.binding.paletteDesignerButton.performClick()
        val intent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ActivityColorPresets::class.java.name, intent.intent.component!!.className)
        // The designer screen receives the current preset as JSON in the
        // "watch_face_current_preset" extra.
        assertEquals(current.toJson(), intent.intent.getStringExtra("watch_face_current_preset"))

        // The designed preset is built with id 0.
        val designed = ColorPreset(0, 0xFF00FF00.toInt(), 0xFFFF0000.toInt(), SingleColorStyle(0xFF112233.toInt()))
        // Delivers RESULT_OK with the preset JSON under "COLOR_PRESET" as if the designer had
        // returned it.
        shadowOf(activity).receiveResult(intent.intent, Activity.RESULT_OK, Intent().putExtra("COLOR_PRESET", designed.toJson()))
        // The applied preset is matched by primary color rather than id, and the stored id is then
        // compared with the applied preset's id.
        val applied = untilFound { activity.viewModel.selectedPresetLive.value?.takeIf { it.primaryColor == designed.primaryColor } }
        assertEquals(applied.id, prefs.getLong("current_color_preset_id_long", -1))
        assertEquals(listOf("color_preset_json/" + applied.toJson()), sentToWatch("color_preset_json"))
    }
}
