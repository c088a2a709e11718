/*
 * Lets the user pick one date display mode from buttons split across two radio groups, treating
 * both groups as one selection. A check in either group clears the other group with its listener
 * detached, maps the checked button id to a mode through modeByButtonId, stores it as currentMode
 * and passes it to the callback. setChecked selects a mode from code. Because checking a button
 * goes through the group listener, the callback runs for those changes as well. The layout must be
 * inflated before the groups are looked up.
 */
package com.bravalia.justaminute.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravalia.justaminute.R
import com.bravalia.justaminute.battery.DateTimeInfo as DateDisplayEnum

class ViewDateDisplayRadioButtons(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    val views = mutableMapOf<Int, View>()
    private lateinit var radioGroupOne: RadioGroup
    private lateinit var radioGroupTwo: RadioGroup
    /**
     * Button ids from both groups map to six modes, one button per mode, so setChecked finds at
     * most one matching id.
     */
    private val modeByButtonId = HashMap<Int, DateDisplayEnum>()
    /**
     * Stays null until a button is checked or setChecked runs.
     */
    private var currentMode: DateDisplayEnum? = null
    private var callback: ((item: DateDisplayEnum) -> Unit)? = null

    /**
     * Inflation comes first because both bind methods look up the radio groups in the inflated
     * layout.
     */
    init {
        inflate(context, R.layout.view_date_display, this)
        bindRadioGroupOne()
        bindRadioGroupTwo()
        modeByButtonId.let {
            it[R.id.am_pm_date_display_radio_button] = DateDisplayEnum.AMPM
            it[R.id.date_display_radio_button] = DateDisplayEnum.DATE
            it[R.id.day_display_radio_button] = DateDisplayEnum.DAYONLY
            it[R.id.both_display_radio_button] = DateDisplayEnum.BOTH
            it[R.id.dotw_date_display_radio_button] = DateDisplayEnum.DOTW_DATE
            it[R.id.seconds_display_radio_button] = DateDisplayEnum.SECONDS
        }
    }

    // A check in one group clears the other group without triggering its listener.
    private fun onGroupOneChecked(checkedId: Int) {
        // clearCheck reports -1 to the listener, so a cleared group never changes the mode or
        // calls back.
        if (checkedId != -1) {
            radioGroupTwo.setOnCheckedChangeListener(null)
            radioGroupTwo.clearCheck()
            radioGroupTwo.setOnCheckedChangeListener { group, checkedId ->
                onGroupTwoChecked(checkedId)
            }
            // An id missing from modeByButtonId falls back to DATE, so the callback always
            // gets a mode.
            currentMode = modeByButtonId[checkedId] ?: DateDisplayEnum.DATE
            currentMode?.run { callback?.invoke(this) }
        }
    }

    /**
     * Mirrors onGroupOneChecked with the groups swapped, including the fallback to DATE.
     */
    private fun onGroupTwoChecked(checkedId: Int) {
        if (checkedId != -1) {
            radioGroupOne.setOnCheckedChangeListener(null)
            radioGroupOne.clearCheck()
            radioGroupOne.setOnCheckedChangeListener { group, checkedId ->
                onGroupOneChecked(checkedId)
            }
            currentMode = modeByButtonId[checkedId] ?: DateDisplayEnum.DATE
            currentMode?.run { callback?.invoke(this) }
        }
    }

    private fun bindRadioGroupOne() {

        radioGroupOne = findViewById(R.id.date_display_radio_group_1)
        radioGroupOne.setOnCheckedChangeListener { group, checkedId ->
            onGroupOneChecked(checkedId)
        }
    }

    private fun bindRadioGroupTwo() {
        radioGroupTwo = findViewById(R.id.date_display_radio_group_2)
        radioGroupTwo.setOnCheckedChangeListener { group, checkedId ->
            onGroupTwoChecked(checkedId)
        }
    }

    val currentDateDisplayMode: DateDisplayEnum?
        @Synchronized get() = currentMode

    fun setCallback(dateCb: (item: DateDisplayEnum) -> Unit) {
        callback = dateCb
    }

    fun setChecked(dateDisplayMode: DateDisplayEnum) {
        // Selecting the current mode again does nothing, so no callback fires.
        if (currentMode == dateDisplayMode) return
        currentMode = dateDisplayMode
        val matchingIds =
            modeByButtonId.filter { map ->
                map.value == dateDisplayMode
            }
        matchingIds.keys.apply {
            // A mode with no button leaves the checks as they are, although currentMode has
            // already changed.
            if (isNotEmpty()) {
                radioGroupOne.clearCheck()
                radioGroupTwo.clearCheck()
                findViewById<RadioButton>(elementAt(0)).isChecked = true
            }
        }
    }
}
