/*
 * Drives MyActivity against a bound InAppBillingStore and a WearDevice whose received message
 * paths are read back. start() binds the store for the billing BIND intent before building the
 * activity, so the first launch already sees it. idle() then advances the main looper 100 ms and
 * lets the watch process its queue. Each settings change is checked three ways: stored in shared
 * preferences, shown on screen, and sent to the watch as a "key/value" path. Owning Pro opens
 * colour picking, the date switch and the hidden buy item.
 */
package com.bravalia.justaminute

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Looper
import android.support.wearable.watchface.CanvasWatchFaceService
import android.widget.Button
import android.widget.SeekBar
import android.widget.Switch
import com.android.vending.billing.InAppBillingStore
import com.google.android.gms.wearable.WearDevice
import com.larswerkman.holocolorpicker.ColorPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.time.Duration

/**
 * NATIVE graphics is needed for the watch face's real pixels in the last test.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("com.bravalia.justaminute", Context.MODE_PRIVATE)
    private val pro = "com.bravalia.justaminute.pro"

    /** The store set to paid, by the tests alone: the user owns the Pro item. */
    private class PaidStore(context: Context) : InAppBillingStore(context) {
        /**
         * Takes the plain store's answer and appends the Pro item to both lists; the !! fails the
         * test if the base Bundle lacks either list.
         */
        override fun getPurchases(apiVersion: Int, packageName: String?, type: String?, token: String?): Bundle =
            super.getPurchases(apiVersion, packageName, type, token).apply {
                getStringArrayList("INAPP_PURCHASE_ITEM_LIST")!!.add("com.bravalia.justaminute.pro")
                getStringArrayList("INAPP_PURCHASE_DATA_LIST")!!.add(
                    """{"productId":"com.bravalia.justaminute.pro","developerPayload":"DEVELOPER_PAYLOAD_PLACEHOLDER"}""")
            }
    }

    @Before
    fun setUp() {
        WearDevice.reset()
        // Each AsyncTask body runs at once on the posting thread, so its result is ready by the
        // next idle().
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
    }

    private fun start(store: InAppBillingStore = InAppBillingStore(app)): MyActivity {
        // Registered before the activity exists, so the activity's bind to the store package
        // receives this store object.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(InAppBillingStore.BIND).setPackage(InAppBillingStore.PACKAGE),
            ComponentName(InAppBillingStore.PACKAGE, "store"), store)
        val activity = Robolectric.buildActivity(MyActivity::class.java).setup().get()
        idle()
        return activity
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        WearDevice.get().idle()
    }

    /**
     * Builds a fresh menu, runs the activity's create and prepare callbacks on it, and reads the
     * visibility of the item with id action_search. Clicking that same item starts a purchase in
     * the gating test.
     */
    private fun MyActivity.buyItemVisible() = RoboMenu(this).let {
        onCreateOptionsMenu(it)
        onPrepareOptionsMenu(it)
        it.findItem(R.id.action_search).isVisible
    }

    /**
     * Paths of the messages the watch has received, compared in arrival order.
     */
    private fun sent() = WearDevice.get().watchMessages().map { it.path }

    private fun MyActivity.circle(id: Int) = (findViewById<Button>(id)!!.background as GradientDrawable).color!!.defaultColor

    /**
     * Clicks the circle, finds the picker fragment by tag COLOR_PICKER, and sets color when one is
     * given. It then presses button (OK or default) and returns the picker's colour after that
     * press.
     */
    private fun MyActivity.pick(circle: Int, button: Int, color: Int? = null): Int {
        findViewById<Button>(circle)!!.performClick()
        idle()
        val view = fragmentManager.findFragmentByTag("COLOR_PICKER").view!!
        val picker = view.findViewById<ColorPicker>(R.id.picker)!!
        color?.let { picker.color = it }
        view.findViewById<Button>(button)!!.performClick()
        idle()
        return picker.color
    }

    @Test
    fun showsTheStoredSettingsAndSendsEachChange() {
        prefs.edit().putInt(MyActivity.DEFAULT_MAIN_COLOR, 0xFF112233.toInt()).putBoolean(MyActivity.SHOW_DATE, false)
            .putBoolean(MyActivity.VIBRATE_ON_HOUR, true).putInt(MyActivity.WATCHFACE_SCALE, 150).commit()
        val activity = start()
        assertEquals(0xFF112233.toInt(), activity.circle(R.id.mainColorCircle))
        // With no background stored, the circle shows the same value that the default button
        // stores in the colour test.
        assertEquals(-11776978, activity.circle(R.id.backgroundColorCircle))
        assertFalse(activity.findViewById<Switch>(R.id.switchShowDate)!!.isChecked)
        assertTrue(activity.findViewById<Switch>(R.id.switchVibration)!!.isChecked)
        assertFalse(activity.findViewById<Switch>(R.id.switchTwentyFour)!!.isChecked)
        assertEquals(150, activity.findViewById<SeekBar>(R.id.sizeSeekBar)!!.progress)

        activity.findViewById<Switch>(R.id.switchVibration)!!.performClick()
        activity.findViewById<Switch>(R.id.switchTwentyFour)!!.performClick()
        // A progress of 4 is stored and sent as 10, not 4.
        activity.findViewById<SeekBar>(R.id.sizeSeekBar)!!.progress = 4
        idle()
        // The first path, "scal/150", is sent at start-up with the stored scale. After that, each
        // click or progress change sends one path, in order.
        assertEquals(listOf("scal/150", "vibh/false", "twen/true", "scal/10"), sent())
        // The default of true means a false here can only have come from the switch.
        assertFalse(prefs.getBoolean(MyActivity.VIBRATE_ON_HOUR, true))
        assertTrue(prefs.getBoolean(MyActivity.TWENTY_FOUR_HOUR, false))
        assertEquals(10, prefs.getInt(MyActivity.WATCHFACE_SCALE, 0))
    }

    @Test
    fun aPickedOrDefaultColourIsStoredShownAndSent() {
        // PaidStore is needed because, without Pro, the circle click starts a purchase instead of
        // opening the picker.
        val activity = start(PaidStore(app))
        val picked = activity.pick(R.id.mainColorCircle, R.id.okButton, 0xFFFF0000.toInt())
        activity.pick(R.id.backgroundColorCircle, R.id.defaultButton)

        assertEquals(picked, prefs.getInt(MyActivity.DEFAULT_MAIN_COLOR, 0))
        assertEquals(picked, activity.circle(R.id.mainColorCircle))
        assertEquals(-11776978, prefs.getInt(MyActivity.DEFAULT_BG_COLOR, 0))
        // drop(1) skips the scale path sent at start-up.
        assertEquals(listOf("main/$picked", "bg/-11776978"), sent().drop(1))
    }

    @Test
    fun withoutProTheGatedPartsStartThePurchaseInstead() {
        // A plain "true" stored under IS_PRO does not make the activity Pro: the title and the buy
        // item still show the unpaid state.
        prefs.edit().putString(MyActivity.IS_PRO, "true").commit()
        val activity = start()
        assertEquals("Just A Minute", activity.title.toString())
        assertTrue(activity.buyItemVisible())

        activity.findViewById<Button>(R.id.mainColorCircle)!!.performClick()
        activity.findViewById<Switch>(R.id.switchShowDate)!!.performClick()
        shadowOf(activity).clickMenuItem(R.id.action_search)
        idle()
        assertNull(activity.fragmentManager.findFragmentByTag("COLOR_PICKER"))
        assertTrue(activity.findViewById<Switch>(R.id.switchShowDate)!!.isChecked)
        assertEquals(listOf("scal/100"), sent())
        // Each of the three gated actions started one purchase Intent for the Pro sku.
        repeat(3) {
            val purchase = shadowOf(app).nextStartedActivity
            assertEquals(InAppBillingStore.PURCHASE, purchase.action)
            assertEquals(pro, purchase.getStringExtra("sku"))
        }
        assertEquals(4747, shadowOf(activity).lastIntentSenderRequest.requestCode)
    }

    @Test
    fun anOwnedProItemOpensTheGateAndStaysRemembered() {
        val activity = start(PaidStore(app))
        assertEquals("Just A Minute - PRO", activity.title.toString())
        assertFalse(activity.buyItemVisible())
        activity.findViewById<Switch>(R.id.switchShowDate)!!.performClick()
        idle()
        assertEquals("date/false", sent().last())
        assertFalse(prefs.getBoolean(MyActivity.SHOW_DATE, true))

        // A second activity bound to a plain InAppBillingStore still shows PRO, so ownership, once
        // seen, outlives that store's answer.
        assertEquals("Just A Minute - PRO", start().title.toString())
    }

    @Test
    fun aColourPickedOnThePhoneIsDrawnInTheWatchFacesNextFrame() {
        // The face exists and is checked to have no red pixels before the colour is picked on the
        // phone.
        val face = Robolectric.buildService(JustAMinuteFace::class.java).create().get().attach(400, 400)
            as CanvasWatchFaceService.Engine
        val activity = start(PaidStore(app))
        assertEquals(0, face.screen.countOf(0xFFFF0000.toInt()))
        val picked = activity.pick(R.id.mainColorCircle, R.id.okButton, 0xFFFF0000.toInt())

        val frames = face.framesPosted
        // One second of looper time must bring a new frame in the picked colour, without the test
        // calling invalidate().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(face.framesPosted > frames)
        assertTrue(face.screen.countOf(picked) > 500)
    }

    private fun android.graphics.Bitmap.countOf(color: Int): Int {
        val pixels = IntArray(width * height)
        getPixels(pixels, 0, width, 0, 0, width, height)
        return pixels.count { it == color }
    }
}
