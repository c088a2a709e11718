/*
 * Checks the main screen's watch status view and the dialog that each connection state opens, and
 * the view's pulsing animation. It also covers the upgrade dialog and its purchase button, the
 * About dialog from the toolbar, and the review prompt that counts starts from the splash. Before
 * each test, WearDevice is reset and a blank AppCompatActivity is built to host the views. Dialogs
 * are read back as the latest one shown, and opened links as the data of the next started
 * activity.
 */
package com.bravalia.justaminute.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.iap.BillingState
import app.iap.IapItem
import app.iap.IapManager
import app.iap.IapObserver
import app.iap.PurchaseState
import app.model.ConnectionState
import com.bravalia.justaminute.R
import com.bravalia.justaminute.untilIdleDone
import com.bravalia.justaminute.battery.ContentStyle
import com.bravalia.justaminute.battery.PurchaseProduct
import com.bravalia.justaminute.viewmodel.MainViewModel
import com.google.android.gms.wearable.WearDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The main screen's watch status, upgrade dialog, About and review prompt, on the app's Koin and the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class MainScreenDialogsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use calls WearDevice.get() again instead of holding a value from
     * construction.
     */
    private val watch get() = WearDevice.get()
    /**
     * Looks up an object in Koin by the reified type, as in get<MainViewModel>().
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()
    private lateinit var activity: AppCompatActivity

    @Before
    fun start() {
        // Runs before the host is built, and the counts of watchActivities() below start from this
        // point.
        WearDevice.reset()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Idles after the click so posted work from the click, such as the next dialog, has run before
     * the next check.
     */
    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
    /**
     * Null when nothing was started; otherwise the started intent's data as a string.
     */
    private fun started() = shadowOf(app).nextStartedActivity?.dataString

    private fun statusView(state: ConnectionState, saved: Boolean): ViewWatchConnectivity {
        // The model gets the state and the saving flag first, then is handed to the view, so the
        // view has its model when updateStatus runs.
        val model = get<MainViewModel>().apply { connectionState = state; savingFlagState.value = saved }
        return ViewWatchConnectivity(activity, null).apply {
            // Setting the view as content attaches it to the window.
            activity.setContentView(this)
            mainViewModel = model
            updateStatus(state)
        }
    }

    /**
     * The status view's first child takes the tap, and idling lets the dialog appear.
     */
    private fun tap(view: ViewWatchConnectivity) = view.getChildAt(0).performClick().also { idle() }

    /**
     * The review prompt test passes true for the starts it counts.
     */
    private fun main(fromSplash: Boolean = false): ActivityMain = Robolectric.buildActivity(
        ActivityMain::class.java, Intent(app, ActivityMain::class.java).putExtra("from_splash_bool", fromSplash)
    ).setup().get()

    @Test
    fun watchStatusTapOpensTheDialogOfItsStateAndItsButtonOpensTheStorePage() {
        tap(statusView(ConnectionState.CONNECTED, false))
        // CONNECTED opens the install dialog.
        assertEquals(activity.getString(R.string.install_on_watch), dialog().text(R.id.dialog_title))
        dialog().click(R.id.open_on_watch_button)
        // Its button opens the app's store page on the watch rather than on the phone.
        assertEquals("market://details?id=${app.packageName}", watch.watchActivities().single().dataString)

        tap(statusView(ConnectionState.UNSUPPORTED, false))
        // UNSUPPORTED asks for an update instead.
        assertEquals(activity.getString(R.string.update_on_watch), dialog().text(R.id.dialog_title))
        tap(statusView(ConnectionState.SUPPORTED, false))
        dialog().click(R.id.open_on_watch_button)
        // SUPPORTED's button opens a second page on the watch.
        assertEquals(2, watch.watchActivities().size)

        tap(statusView(ConnectionState.NOT_CONNECTED, false))
        // With no watch, the button opens a store page on the phone.
        dialog().click(R.id.open_android_wear_button)
        assertEquals("https://play.google.com/store/apps/details?id=com.google.android.wearable.app", started())
    }

    @Test
    fun watchStatusPulseStopsWhileTheViewIsOffTheWindow() {
        val view = statusView(ConnectionState.NOT_CONNECTED, false)
        val pulsing = view.findViewById<View>(R.id.watch_layout)
        // Replacing the content takes the view off the window, and its animation is then cleared
        // by hand.
        activity.setContentView(View(activity))
        pulsing.clearAnimation()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // Six seconds off the window restart nothing.
        assertNull(pulsing.animation)
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Once the view is back on the window, the pulse starts again within a second.
        assertNotNull(pulsing.animation)
    }

    @Test
    fun mainScreenWatchStatusFollowsTheWatchAndATapOpensItsDialogOrResendsAllSettings() {
        val main = main()
        val status = main.binding.watchConnectivity
        // The app's start connects the watch, so this waits until the model sees CONNECTED.
        untilIdleDone { main.viewModel.connectionState == ConnectionState.CONNECTED }
        tap(status)
        assertEquals(main.getString(R.string.install_on_watch), dialog().text(R.id.dialog_title))
        // Reporting the face capability moves the state to CONNECTED_NOT_ACTIVE.
        watch.setCapabilities(app, "justaminute_watch_face_supported")
        untilIdleDone { main.viewModel.connectionState == ConnectionState.CONNECTED_NOT_ACTIVE }
        // A message that the face is active sets the saving flag, which shows the smaller status
        // mark.
        watch.messageFromWatch(app, "watch_face_is_active_bool/true", null)
        untilIdleDone { main.viewModel.savingFlagState.value == true }
        assertEquals(View.VISIBLE, status.findViewById<View>(R.id.watch_status_mark_smaller).visibility)
        tap(status)
        // In this state the tap resends the settings, detected here by a font message.
        untilIdleDone { watch.watchMessages().any { it.path.startsWith("font_int/") } }
    }

    @Test
    fun starredPresetOpensTheUpgradeWithTheStorePriceAndItsButtonStartsAnUnpaidPurchase() {
        val main = main()
        val iap = get<IapManager>()
        val states = mutableListOf<BillingState>()
        iap.registerObserver(object : IapObserver {
            override fun onItemsChanged() {}
            override fun onBillingStateChanged(state: BillingState) { states += state }
            override fun onPurchasesChanged(purchases: Map<String, IapItem>) {}
        })
        val starred = main.findViewById<View>(R.id.color_preset_view_2)
        val now = SystemClock.uptimeMillis()
        // Preset view 2 is the starred one, and a DOWN/UP pair at (5, 5) taps it.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { starred.dispatchTouchEvent(MotionEvent.obtain(now, now, it, 5f, 5f, 0)) }
        // Idles for 300 ms before the fragment is looked up by its "upgrade" tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val binding = (main.supportFragmentManager.findFragmentByTag("upgrade") as UpgradeDialogFragment).binding!!
        // The dialog opens at the page whose index is ContentStyle.STYLE's value.
        assertEquals(ContentStyle.STYLE.value, binding.viewPager.currentItem)
        assertEquals("then $9.99", binding.premiumPriceDescription.text.toString())
        // Earlier states are cleared so only those caused by the button remain.
        states.clear()
        binding.freeTrialButton.performClick()
        idle()
        // The purchase flow ends as USER_CANCELLED, so the subscription stays NOT_OWNED.
        assertEquals(listOf(BillingState.USER_CANCELLED), states)
        assertEquals(PurchaseState.NOT_OWNED, iap.getPurchaseState(PurchaseProduct.PREMIUM_SUB.sku))
    }

    @Test
    fun upgradeOpensAtThePageOfTheFeatureAskedForAndClosesWhenTheSystemRecreatesIt() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // Asked for WEATHER, the dialog opens at page 2.
        val upgrade = UpgradeDialogFragment.newInstance(ContentStyle.WEATHER) {}
        upgrade.show(screen.get().supportFragmentManager, "upgrade")
        idle()
        assertEquals(2, upgrade.binding!!.viewPager.currentItem)
        // After the system recreates the host, the dialog is not restored.
        screen.recreate()
        idle()
        assertNull(screen.get().supportFragmentManager.findFragmentByTag("upgrade"))
    }

    @Test
    fun aboutFromTheToolbarShowsTheAppAndWatchVersionsAndItsSignUpLinkOpensTheBrowser() {
        val main = main()
        val menu = main.binding.toolbar.menu
        // The toolbar's first item opens About.
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        assertEquals("1.0", dialog().text(R.id.mobile_version))
        assertEquals(main.getString(R.string.unknown), dialog().text(R.id.watch_version))
        // The sign-up link opens a view intent, not the in-app web screen.
        dialog().click(R.id.sign_up_text_2)
        assertEquals("https://link.example/jam-signup", started())
    }

    @Test
    fun reviewPromptAsksFromTheThirdStartAndItsAnswersAreKept() {
        val prompt = get<ReviewPromptManager>()
        var feedback = 0
        // Two starts from the splash are not yet enough for a prompt.
        repeat(2) { main(fromSplash = true) }
        assertNull(ShadowDialog.getLatestDialog())
        // The third start shows the prompt; declining it leads to the feedback question.
        main(fromSplash = true)
        dialog().click(R.id.negative_button)
        assertEquals(activity.getString(R.string.review_provide_feedback_prompt), dialog().text(R.id.dialog_instructions_text))
        dialog().click(R.id.negative_button)
        // "not now": asked again only on the tenth time
        val prefs = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
        // Each call while waiting adds one to remindToReviewLaterCounter without showing a dialog.
        repeat(9) { prompt.showReviewPrompt(activity) { feedback++ } }
        assertEquals(9, prefs.getInt("remindToReviewLaterCounter", 0))
        // The latest dialog is still the declined one, now closed.
        assertTrue(!dialog().isShowing)
        // The tenth call shows the prompt again.
        prompt.showReviewPrompt(activity) { feedback++ }
        dialog().click(R.id.positive_button)
        // Yes and then yes again opens the store page and marks the prompt never to be shown
        // again; the feedback action is not called.
        dialog().click(R.id.positive_button)
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}", started())
        assertTrue(prefs.getBoolean("promptToReviewNever", false))
        assertEquals(0, feedback)

        // "not really", then "sure": the main screen's feedback action opens the help desk
        prefs.edit().clear().commit()
        repeat(3) { main(fromSplash = true) }
        dialog().click(R.id.negative_button)
        dialog().click(R.id.positive_button)
        // The feedback path starts the in-app web screen with its page passed in
        // web_view_uri_string.
        assertEquals("https://helpdesk.vendor.example/", shadowOf(app).nextStartedActivity.getStringExtra("web_view_uri_string"))
    }
}
