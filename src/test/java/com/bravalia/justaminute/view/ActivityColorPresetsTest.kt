/*
 * Drives ActivityColorPresets the way the main screen opens it, with watch-face options and the
 * current preset as JSON in the intent, over the app's Koin and Room. Native graphics give the
 * views real sizes and the bitmap real pixels. `until()` moves looper time in 50 ms steps while
 * sleeping briefly for database work, `touch()` sends a down, moves and an up, and
 * `finishedPreset()` presses finish and parses the returned preset. The tests cover the picker's
 * edits and ranges, palettes from a picked photo, full groups, gallery deletion and stock rebuild,
 * a new photo, tabs after recreation, and the activity being released after destroy.
 */
package com.bravalia.justaminute.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.bravalia.justaminute.R
import com.bravalia.justaminute.data.ColorPreset
import com.bravalia.justaminute.data.ColorStyleType
import com.bravalia.justaminute.data.LinearGradientColorStyle
import com.bravalia.justaminute.data.SingleColorStyle
import com.bravalia.justaminute.repository.SettingsRepository
import com.bravalia.justaminute.viewmodel.MainViewModel
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.lang.ref.WeakReference
import java.time.Duration

/** The palette designer from its start, as the main screen starts it, over the app's own Koin and Room. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ActivityColorPresetsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val repo get() = GlobalContext.get().get<SettingsRepository>()
    private val model get() = GlobalContext.get().get<MainViewModel>()
    /**
     * Kept so tests can recreate or destroy the activity; activity is reassigned after recreate,
     * so view() searches the live instance.
     */
    private lateinit var controller: ActivityController<ActivityColorPresets>
    private lateinit var activity: ActivityColorPresets

    private fun until(done: () -> Boolean) {
        // Up to 301 rounds, each moving the looper 50 ms and sleeping 20 ms of real time for work
        // on other threads.
        for (i in 0..300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    /** The app's start has made its preset groups and stock, which a test may fill before it opens the designer. */
    @Before
    fun appStarted() = until { repo.stockPresets.value!!.size == 8 }

    private fun start(preset: ColorPreset) {
        val intent = Intent(app, ActivityColorPresets::class.java)
            .putExtra("watch_face_options", Bundle().apply { putBoolean("show_seconds_ticker_bool", true) })
            .putExtra("watch_face_current_preset", preset.toJson())
        // setup() takes the activity through create, start and resume; the wait after it is for
        // layout, since the hue picker has a height only after a layout pass.
        controller = Robolectric.buildActivity(ActivityColorPresets::class.java, intent).setup()
        activity = controller.get()
        until { activity.findViewById<View>(R.id.hue_picker)?.height ?: 0 > 0 }
    }

    /**
     * Searches the whole window unless a parent is given, so ids repeated in several palette views
     * resolve within that parent.
     */
    private fun <T : View> view(id: Int, parent: View? = null): T = (parent ?: activity.window.decorView).findViewById(id)

    private fun tab(position: Int) {
        view<TabLayout>(R.id.tabs).getTabAt(position)!!.select()
        until { view<ViewPager2>(R.id.view_pager).currentItem == position }
    }

    private fun touch(v: View, vararg points: Pair<Float, Float>) {
        // All events share one time; the first point is a DOWN, the others MOVEs, and an UP
        // follows at the last point.
        val now = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            v.dispatchTouchEvent(MotionEvent.obtain(now, now, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, y, 0))
        }
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, points.last().first, points.last().second, 0))
        // 300 ms of looper time lets anything the gesture posted run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    private fun finishedPreset(): ColorPreset {
        view<View>(R.id.finish_button).performClick()
        // Finish gives RESULT_OK with the preset's JSON in the COLOR_PRESET extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        return ColorPreset.fromJson(shadowOf(activity).resultIntent.getStringExtra("COLOR_PRESET")!!)
    }

    @Test
    fun pickerEditsStyleAndColoursKeepsQuickColoursSavesToPickerAndFinishReturnsThePreset() {
        start(ColorPreset(Color.WHITE, Color.GREEN, LinearGradientColorStyle(Color.RED, Color.BLUE)))
        view<View>(R.id.radial_gradient_selector).performClick()
        // Moving to the primary slot leaves the background slot, which keeps its colour among the
        // quick colours.
        view<View>(R.id.primary_color_swatch).performClick()
        // leaving the background slot keeps its red among the quick colours
        until { repo.getQuickColorValues()[0] == Color.RED && repo.getQuickColorsUsed()[0] }

        val square = view<View>(R.id.color_swatch)
        // Drags along the top edge to the right-hand corner, which gives saturation and value
        // above 0.9 as asserted below.
        touch(square, 0f to 0f, square.width.toFloat() to 0f)
        val hue = view<View>(R.id.hue_picker_cardview)
        // A tap one third of the way down the bar: with 360 at the top and 0 at the bottom, this
        // gives 360 - 120 = 240, the hue asserted below.
        touch(hue, 0f to hue.height / 3f)
        view<View>(R.id.save_to_gallery_button).performClick()
        until { repo.pickerPresets.value?.size == 1 }

        val preset = finishedPreset()
        assertEquals(preset.toSimpleString(), repo.pickerPresets.value!!.single().toSimpleString())
        assertEquals(ColorStyleType.RADIAL_GRADIENT, preset.backgroundColorStyle.type)
        // The background keeps red and blue after its style changed from linear to radial.
        assertEquals(listOf(Color.RED, Color.BLUE), preset.backgroundColorStyle.getColors())
        val hsv = FloatArray(3).also { Color.colorToHSV(preset.primaryColor, it) }
        assertEquals(240f, hsv[0], 2f)
        assertTrue(hsv[1] > 0.9f && hsv[2] > 0.9f)
        // The secondary is untouched, since the edits went to the primary.
        assertEquals(Color.GREEN, preset.secondaryColor)
    }

    @Test
    fun pickerSquareAndHueBarGiveTheirWholeRangeUpToTheirEdgesAndBeyond() {
        start(ColorPreset(Color.WHITE, Color.GREEN, SingleColorStyle(Color.BLACK)))
        val square = view<SaturationValuePicker>(R.id.color_swatch)
        // A drag past the left edge clamps saturation to 0; a drag to the right edge gives 1.
        touch(square, square.width / 2f to 10f, -10f to 10f)
        assertEquals(0f, square.currentSaturation, 0.01f)
        touch(square, square.width / 2f to 10f, square.width.toFloat() to 10f)
        assertEquals(1f, square.currentSaturation, 0.01f)

        val hue = view<View>(R.id.hue_picker_cardview)
        // Past the top of the bar the hue clamps to 360, and past the bottom to 0.
        touch(hue, 5f to hue.height / 2f, 5f to -hue.height.toFloat())
        assertEquals(360f, view<HuePicker>(R.id.hue_picker).currentHue, 0.01f)
        touch(hue, 5f to hue.height / 2f, 5f to 2f * hue.height)
        assertEquals(0f, view<HuePicker>(R.id.hue_picker).currentHue, 0.01f)
    }

    private fun pickPhoto() {
        view<View>(R.id.snap_roll_button).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // The started intent wraps a GET_CONTENT request in EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        val bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)
        // a photo's many colours: hue across, brightness down
        for (x in 0 until 120) for (y in 0 until 120) bitmap.setPixel(x, y, Color.HSVToColor(floatArrayOf(x * 3f, 0.7f, 0.2f + y / 150f)))
        val file = File(app.cacheDir, "photo.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // Answers the launch with a file uri of the saved PNG, as a picker would.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun snapPhoto() {
        tab(1)
        pickPhoto()
        val palettes = view<TriplePaletteView>(R.id.monochrome_palette_view)
        // Palettes are built from the photo asynchronously, so the test waits until the first view
        // holds a preset.
        until { view<ColorPresetView>(R.id.color_preset_view_1, palettes).colorPreset != null }
        touch(view(R.id.color_preset_view_1, palettes), 10f to 10f)
        // The save button shows only once a palette is chosen.
        assertEquals(View.VISIBLE, view<View>(R.id.save_to_gallery_button).visibility)
    }

    @Test
    fun snapMakesPalettesFromThePickedPhotoAndSavesTheChosenOneToSnap2Wear() {
        start(ColorPreset(Color.WHITE, Color.GREEN, SingleColorStyle(Color.BLACK)))
        snapPhoto()
        val chosen = view<ColorPresetView>(R.id.color_preset_view_1, view(R.id.monochrome_palette_view)).colorPreset!!
        view<View>(R.id.save_to_gallery_button).performClick()
        until { repo.snap2WearPresets.value!!.size == 1 }
        assertEquals(chosen.toSimpleString(), repo.snap2WearPresets.value!!.single().toSimpleString())
        assertEquals(chosen.toSimpleString(), finishedPreset().toSimpleString())
    }

    @Test
    fun aFullSnap2WearGroupSaysSnap2WearAndOpensItsPalettesInTheGallery() {
        // Fills Snap2Wear to eight presets before the designer opens, so the save meets a full
        // group.
        runBlocking { model.addToSnap2WearGroup((1..8).map { ColorPreset(it, it, SingleColorStyle(it)) }) }
        start(ColorPreset(Color.WHITE, Color.GREEN, SingleColorStyle(Color.BLACK)))
        snapPhoto()
        view<View>(R.id.save_to_gallery_button).performClick()
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Your Snap2Wear collection is full", dialog.findViewById<TextView>(R.id.dialog_title).text)
        dialog.findViewById<View>(R.id.go_to_gallery_button).performClick()
        // The gallery opens with the expand layout showing that group's palettes.
        until { view<View>(R.id.expandLayout).visibility == View.VISIBLE }
        assertEquals("From Snap2Wear", view<TextView>(R.id.from_gallery_text).text)
    }

    @Test
    fun galleryPreviewsAPresetDeletesMarkedPickerPresetsAndRebuildsTheStock() {
        runBlocking { model.addToPickerGroup(listOf(ColorPreset(1, 1, SingleColorStyle(1)), ColorPreset(2, 2, SingleColorStyle(2)))) }
        start(ColorPreset(Color.WHITE, Color.GREEN, SingleColorStyle(Color.BLACK)))
        tab(2)
        val stock = view<View>(R.id.jam_preset_carousel)
        until { view<ColorPresetView>(R.id.color_preset_view_8, stock).colorPreset != null }
        touch(view(R.id.color_preset_view_2, stock), 5f to 5f)
        // Index 1 is the preset behind color_preset_view_2, the one just tapped.
        val tapped = repo.stockPresets.value!![1]

        view<View>(R.id.from_picker_expand_text).performClick()
        view<View>(R.id.delete_text).performClick()
        // Delete mode relabels finish as DELETE, and back leaves delete mode.
        assertEquals("DELETE", view<TextView>(R.id.finish_button).text)
        activity.onBackPressed()
        assertEquals("FINISH", view<TextView>(R.id.finish_button).text)
        view<View>(R.id.delete_text).performClick()
        // Marks the first picker palette; finish now deletes it once the dialog is confirmed.
        touch(view(R.id.color_preset_view_1, view(R.id.triple_palette_view1)), 5f to 5f)
        view<View>(R.id.finish_button).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete_button).performClick()
        until { repo.pickerPresets.value!!.size == 1 }

        val oldStock = repo.stockPresets.value!!.map { it.id }
        // A long press on the stock heading, once confirmed, rebuilds the stock with new ids.
        view<View>(R.id.jam_preset_text).performLongClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        until { repo.stockPresets.value!!.none { it.id in oldStock } }
        // The preview tapped before the rebuild is still what finish returns.
        assertEquals(tapped.toSimpleString(), finishedPreset().toSimpleString())
    }

    @Test
    fun aNewPhotoForgetsTheChoiceMadeInTheLastOne() {
        start(ColorPreset(Color.WHITE, Color.GREEN, SingleColorStyle(Color.BLACK)))
        snapPhoto()
        pickPhoto()
        // A new photo hides the save button again; switching tabs away and back then shows no
        // palette still selected.
        until { view<View>(R.id.save_to_gallery_button).visibility == View.GONE }
        tab(0)
        tab(1)
        assertFalse(view<ColorPresetView>(R.id.color_preset_view_1, view(R.id.monochrome_palette_view)).isSelected)
    }

    @Test
    fun eachTabAsksItsOwnPageAlsoAfterTheScreenTurns() {
        start(ColorPreset(Color.WHITE, Color.GREEN, SingleColorStyle(Color.BLACK)))
        snapPhoto()
        tab(2)
        tab(1)
        // The snap page kept its choice while another tab was shown.
        assertTrue(view<ColorPresetView>(R.id.color_preset_view_1, view(R.id.monochrome_palette_view)).isSelected)

        // A new activity instance; its tabs must still reach their own pages.
        activity = controller.recreate().get()
        tab(2)
        val stock = view<View>(R.id.jam_preset_carousel)
        until { view<ColorPresetView>(R.id.color_preset_view_8, stock).colorPreset != null }
        touch(view(R.id.color_preset_view_3, stock), 5f to 5f)
        // Index 2 is the preset behind color_preset_view_3.
        assertEquals(repo.stockPresets.value!![2].toSimpleString(), finishedPreset().toSimpleString())
    }

    @Test
    fun aClosedDesignerIsHeldNeitherByItsRedrawsNorByItsPages() {
        start(ColorPreset(Color.WHITE, Color.GREEN, SingleColorStyle(Color.BLACK)))
        tab(2)
        until { view<ColorPresetView>(R.id.color_preset_view_8, view(R.id.jam_preset_carousel)).colorPreset != null }
        // Weak, so garbage collection can clear it once nothing else holds the activity.
        val closed = WeakReference(activity)
        controller.pause().stop().destroy()
        // this test's own hold on it goes to a designer not yet started
        controller = Robolectric.buildActivity(ActivityColorPresets::class.java)
        activity = controller.get()
        // Garbage collection is requested each round; the test fails if anything still holds the
        // closed activity when until runs out.
        until { System.gc(); closed.get() == null }
    }

    @Test
    fun aFullPickerGroupOpensItsPalettesInTheGalleryNotShownBefore() {
        // A full picker group; the save on the first tab, which is open at start, meets the full
        // dialog.
        runBlocking { model.addToPickerGroup((1..8).map { ColorPreset(it, it, SingleColorStyle(it)) }) }
        start(ColorPreset(Color.WHITE, Color.GREEN, SingleColorStyle(Color.BLACK)))
        view<View>(R.id.save_to_gallery_button).performClick()
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.go_to_gallery_button).performClick()
        until { view<View>(R.id.expandLayout)?.visibility == View.VISIBLE }
        assertEquals("From Picker", view<TextView>(R.id.from_gallery_text).text)
    }
}
