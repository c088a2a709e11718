/*
 * Inflates the main screen's options layout on its own and drives its custom controls directly.
 * These are the expanding switch with an on/off switch and three options, the date display radios,
 * the font buttons and the active/ambient toggle. Each control reports user taps through a
 * callback set on it, and the tests also check what the programmatic setters change and whether
 * they report. JUnit creates a new instance per test method, so every test gets a fresh binding.
 */
package com.bravalia.justaminute.view

import android.os.Looper
import android.view.LayoutInflater
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.DataBindingUtil
import com.bravalia.justaminute.R
import com.bravalia.justaminute.battery.ActiveAmbientMode
import com.bravalia.justaminute.battery.DateTimeInfo
import com.bravalia.justaminute.databinding.ClockSettingsBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The style controls as the main screen's layout holds them. */
@RunWith(RobolectricTestRunner::class)
class MainScreenControlsTest {
    /**
     * The app theme is applied through a wrapper so the AppCompat widgets in the layout can
     * inflate. With no parent, the views are not attached to a window unless a test sets them as
     * content.
     */
    private val binding: ClockSettingsBinding = DataBindingUtil.inflate(
        LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)),
        R.layout.new_jam_options_layout, null, false
    )

    @Test
    fun expandingSwitchReportsTheValueOfEachChoice() {
        // Applies pending data-binding values before the controls are used.
        binding.executePendingBindings()
        val values = mutableListOf<Int>()
        val battery = binding.phoneBatterySwitch
        // Only the option listener is given here; the end action is null.
        battery.setOnOptionChangeListener({ values += it }, null)
        val onOff = battery.findViewById<SwitchCompat>(R.id.on_off_switch)
        // Turning on reports ACTIVE, option three reports BOTH and turning off reports OFF.
        // distinct() drops repeated reports of one choice.
        onOff.performClick()
        battery.findViewById<RadioButton>(R.id.radio_button_three).performClick()
        onOff.performClick()
        assertEquals(listOf(ActiveAmbientMode.ACTIVE, ActiveAmbientMode.BOTH, ActiveAmbientMode.OFF).map { it.value }, values.distinct())

        // set from the stored value: no report back
        assertTrue(battery.selectByValue(ActiveAmbientMode.AMBIENT.value))
        assertFalse(battery.selectByValue(ActiveAmbientMode.AMBIENT.value))
        // AMBIENT turns the switch on with option two checked.
        assertTrue(onOff.isChecked && battery.findViewById<RadioButton>(R.id.radio_button_two).isChecked)
        // The last report is still OFF, so setting by value did not call the listener.
        assertEquals(ActiveAmbientMode.OFF.value, values.last())
    }

    @Test
    fun expandingSwitchRunsItsEndActionOnceTheOptionsHaveExpanded() {
        // Setting the root as an activity's content attaches it to a window, so the expand
        // animation actually runs.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().setContentView(binding.root)
        var ends = 0
        binding.phoneBatterySwitch.setOnOptionChangeListener({}, { ends++ })
        binding.phoneBatterySwitch.findViewById<SwitchCompat>(R.id.on_off_switch).performClick()
        // One second covers the expansion, after which the end action has run exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, ends)
    }

    @Test
    fun dateDisplayAndFontButtonsReportTheChoice() {
        val dates = mutableListOf<DateTimeInfo>()
        binding.dateDisplayRadios.setCallback { dates += it }
        binding.dateDisplayRadios.findViewById<RadioButton>(R.id.seconds_display_radio_button).performClick()
        // Unlike selectByValue, setChecked also reports, so the last entry is DAYONLY.
        binding.dateDisplayRadios.setChecked(DateTimeInfo.DAYONLY)
        assertEquals(DateTimeInfo.SECONDS, dates.first())
        assertEquals(DateTimeInfo.DAYONLY, dates.last())
        assertEquals(DateTimeInfo.DAYONLY, binding.dateDisplayRadios.currentDateDisplayMode)
        assertFalse(binding.dateDisplayRadios.findViewById<RadioButton>(R.id.seconds_display_radio_button).isChecked)

        var font = -1
        binding.fontButtons.setCallback { font = it }
        binding.fontButtons.findViewById<android.view.View>(R.id.font_button_6).performClick()
        // Button 6 reports 6.
        assertEquals(6, font)
        assertTrue(binding.fontButtons.findViewById<android.view.View>(R.id.font_button_6).isSelected)
        binding.fontButtons.setFont(2)
        // setFont(2) moves the selection off button 6.
        assertFalse(binding.fontButtons.findViewById<android.view.View>(R.id.font_button_6).isSelected)
    }

    @Test
    fun toggleSwitchesBetweenAmbientAndActive() {
        val modes = mutableListOf<String>()
        // The toggle reuses ConnectWatchCallback: onDismiss stands for ambient and onConfirm for
        // active.
        binding.activeAmbientToggle.setCallback(object : ConnectWatchCallback {
            override fun onDismiss() { modes += "ambient" }
            override fun onConfirm() { modes += "active" }
        })
        val toggle = binding.activeAmbientToggle.findViewById<android.view.View>(R.id.active_ambient_toggle_layout)
        // Moving the clock first keeps the first click clear of the 300 ms window.
        ShadowSystemClock.advanceBy(Duration.ofMillis(400))
        toggle.performClick()
        toggle.performClick() // within 300 ms: dropped
        ShadowSystemClock.advanceBy(Duration.ofMillis(400))
        toggle.performClick()
        // The first click goes to ambient, the dropped click changes nothing, and the third
        // returns to active.
        assertEquals(listOf("ambient", "active"), modes)
    }
}
