/*
 * Covers the route from launch. The splash screen opens the consent screen until agreement to the
 * EULA is stored in EulaRepository, and opens the main screen after that. The tests also cover the
 * consent screen's links, agreement boxes, continue button and scroll hint, and the privacy
 * settings screen reached from the main screen's menu. Started activities are read from the
 * application's shadow, where each read removes the oldest intent, so consecutive started() calls
 * see consecutive starts.
 */
package com.bravalia.justaminute.view

import com.bravalia.justaminute.connectWatchWithFace
import com.bravalia.justaminute.untilFound
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ScrollView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.SwitchCompat
import com.bravalia.justaminute.R
import com.bravalia.justaminute.repository.EulaRepository
import com.google.android.gms.wearable.WearDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The launch and the consent screens, from the app's own start (JamApplication's Koin, the WearDevice watch). */
@RunWith(RobolectricTestRunner::class)
class LaunchAndConsentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)

    /**
     * Returns null when nothing was started since the last read, and untilFound keeps asking until
     * it gets an intent.
     */
    private fun started() = shadowOf(app).nextStartedActivity

    @Test
    fun theSplashOpensTheConsentScreenUntilTheEulaIsAgreedThenTheMainScreenInItsPlace() {
        Robolectric.buildActivity(ActivitySplash::class.java).setup()
        // The splash routes after its start-up work, hence the wait.
        assertEquals(ActivityPrivacy::class.java.name, untilFound(::started).component!!.className)

        // Agreement is set through the repository taken from Koin's global context.
        GlobalContext.get().get<EulaRepository>().setAgreedToEula(true)
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        val main = untilFound(::started)
        assertEquals(ActivityMain::class.java.name, main.component!!.className)
        // The main screen is told it came from the splash; MainScreenDialogsTest passes the same
        // extra for the starts its review prompt counts.
        assertTrue(main.getBooleanExtra("from_splash_bool", false))
        // The splash finishes after handing over, so it does not stay behind the main screen.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun consentLinksBoxesContinueAndTheReadMoreChevron() {
        // A connected watch is needed for the data-collection choice to be sent below.
        connectWatchWithFace()
        val activity = Robolectric.buildActivity(ActivityPrivacy::class.java).setup().get()
        val continueButton = activity.requireViewById<View>(R.id.continue_button)

        activity.requireViewById<View>(R.id.title_review_our_eula).performClick()
        // Each link starts a view intent for its page, and the intents are read back in order.
        assertEquals("https://policies.example/eula/", started().dataString)
        activity.requireViewById<View>(R.id.title_review_our_privacy_policy).performClick()
        assertEquals("https://policies.example/privacy/", started().dataString)

        continueButton.callOnClick()
        // Without the EULA box ticked, the button only warns and no activity starts.
        assertEquals("You must agree to the EULA to continue.", ShadowToast.getTextOfLatestToast())
        assertNull(started())
        activity.requireViewById<View>(R.id.checkbox_eula_agreement).performClick()
        // Ticking the box enables the button.
        assertTrue(continueButton.isEnabled)

        // a fresh install has not agreed to data collection: the box starts unticked, and ticking it agrees
        val dataBox = activity.requireViewById<CheckBox>(R.id.data_collection_agreement)
        assertFalse(dataBox.isChecked)
        dataBox.performClick()
        assertTrue(prefs.getBoolean("agreed_to_data_collection_bool", false))
        // The message goes out asynchronously, so this waits for the first sent paths.
        val sent = untilFound { WearDevice.get().watchMessages().map { it.path }.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("agreed_to_data_collection_bool/true"), sent)

        continueButton.performClick()
        val main = started()
        assertEquals(ActivityMain::class.java.name, main.component!!.className)
        // NEW_TASK together with CLEAR_TASK replaces the task, so the consent screen is not left
        // in the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, main.flags)

        val scroll = activity.requireViewById<ScrollView>(R.id.scroll_view)
        val chevron = activity.requireViewById<View>(R.id.more_text_indicator_layout)
        // The chevron shows while text remains below the visible part.
        untilFound { (chevron.visibility == View.VISIBLE).takeIf { it } }
        // Scrolling by the full content height aims past the end; ScrollView clamps it to the last
        // position, and the chevron hides.
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        untilFound { (chevron.visibility == View.INVISIBLE).takeIf { it } }
        val end = scroll.scrollY
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        // A second scroll to the same target leaves scrollY unchanged, which shows the first one
        // already reached the end.
        assertEquals(end, scroll.scrollY)
    }

    @Test
    fun privacySettingsFromTheMainScreensMenuOpenThePagesAndTheSwitchStoresTheChoice() {
        val menu = Robolectric.buildActivity(ActivityMain::class.java).setup().get().binding.toolbar.menu as MenuBuilder
        // The menu item is found by its title text and run as if tapped.
        menu.performItemAction(menu.visibleItems.first { it.title == app.getString(R.string.privacy_settings) }, 0)
        // The settings screen is built from the intent the menu action started, so it gets that
        // intent's extras.
        val activity = Robolectric.buildActivity(ActivityPrivacySettings::class.java, started()).setup().get()
        activity.requireViewById<View>(R.id.title_review_our_eula).performClick()
        // This screen's links lead to different pages from the consent screen's.
        assertEquals("https://vendor.example/eula/", started().dataString)
        activity.requireViewById<View>(R.id.title_review_our_privacy_policy).performClick()
        assertEquals("https://vendor.example/privacy/", started().dataString)

        val switch = activity.requireViewById<SwitchCompat>(R.id.switch_allow_data_collection)
        // The switch is off on a fresh install, and one tap stores agreement.
        assertFalse(switch.isChecked)
        switch.performClick()
        assertTrue(prefs.getBoolean("agreed_to_data_collection_bool", false))
    }
}
