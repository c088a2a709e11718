/*
 * Builds a titled on/off switch whose panel of two or three radio options slides open when
 * switched on and closed when switched off, with an optional warning line. Each state, off and
 * each option, is tied to an int value through two maps that the value setters keep in step, and
 * the change listener receives the value for the state the user picks. User taps go from the
 * switch and radio group listeners into applySwitchState and onOptionSelected, which update
 * selectedState and report its value. selectByValue drives the same widgets through applyState
 * with callbacksEnabled cleared, so those listeners still update the state but report nothing.
 * initView must run before anything else, since it fills every widget field.
 */
package com.bravalia.justaminute.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravalia.justaminute.R

/**
 * Only the XML constructor exists, so the view is always built from layout attributes, and
 * initView inflates its children into this layout.
 */
class SwitchExpandingWithOptions : ConstraintLayout {

    private lateinit var radioGroup: RadioGroup
    /**
     * When false, applyTexts does not show the third button and neither the switch nor applyState
     * enables it.
     */
    private var hasThirdOption: Boolean = false
    private lateinit var switchLayout: ConstraintLayout
    private lateinit var optionsLayout: ConstraintLayout
    /**
     * Run after an expansion started by the switch's listener; expansions started by selectByValue
     * pass none.
     */
    private var endAction: Runnable? = null
    private var listener: ((Int) -> Unit)? = null
    private var optionOneLabel: String? = null
    private var optionTwoLabel: String? = null
    private var optionThreeLabel: String? = null
    private var titleText: String? = null
    /**
     * Each value setter rebuilds both lookup maps, so changing one value at runtime keeps
     * value-to-state and state-to-value in step.
     */
    var optionOffValue: Int = 0
        set(value) {
            field = value
            updateValueMaps()
        }
    private var warningText: String? = null
    private lateinit var warningIcon: ImageView
    private lateinit var warningTextView: TextView
    private lateinit var titleTextView: TextView
    private lateinit var optionOneButton: RadioButton
    private lateinit var optionTwoButton: RadioButton
    private lateinit var optionThreeButton: RadioButton
    private lateinit var onOffSwitch: SwitchCompat
    /**
     * Starts as UNKNOWN, which has no entry in valueByState, until a switch or option change sets
     * it.
     */
    private var selectedState: SwitchState = SwitchState.UNKNOWN
    /**
     * Cleared while applyState drives the widgets, so the listeners those setters fire update
     * state without calling the caller's listener.
     */
    private var callbacksEnabled: Boolean = true
    /**
     * Remembers the last option even while off, so switching back on can restore it when no button
     * is checked.
     */
    private var selectedOption: SwitchOption = SwitchOption.OPTION_ONE

    var optionOneValue: Int = 1
        set(value) {
            field = value
            updateValueMaps()
        }

    var optionTwoValue: Int = 2
        set(value) {
            field = value
            updateValueMaps()
        }

    var optionThreeValue: Int = 3
        set(value) {
            field = value
            updateValueMaps()
        }
    /**
     * Filled by updateValueMaps for OFF and the three options. Reporting reads valueByState, and
     * selectByValue reads stateByValue.
     */
    private val valueByState: MutableMap<SwitchState, Int> = mutableMapOf()
    private val stateByValue: MutableMap<Int, SwitchState> = mutableMapOf()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(attrs)
    }

    /**
     * Animates v from its current height down to gone.
     */
    private fun collapseView(v: View) {
        val initialHeight = v.measuredHeight
        val animation = CollapseAnimation(v, initialHeight)
        val density = v.context.resources.displayMetrics.density
        // About 2 ms per dp: 300 px at density 2 is 150 dp, so the collapse takes 300 ms.
        val duration = (2 * initialHeight / density).toLong()
        animation.duration = duration
        v.startAnimation(animation)
    }

    /**
     * Prefers whichever button is checked. With none checked it falls back to selectedOption, so
     * switching on brings back the last chosen option. It never returns OFF or UNKNOWN.
     */
    private fun readCheckedState(): SwitchState {
        return when {
            optionOneButton.isChecked -> SwitchState.OPTION_ONE
            optionTwoButton.isChecked -> SwitchState.OPTION_TWO
            optionThreeButton.isChecked -> SwitchState.OPTION_THREE
            else -> when (selectedOption) {
                SwitchOption.OPTION_ONE -> SwitchState.OPTION_ONE
                SwitchOption.OPTION_TWO -> SwitchState.OPTION_TWO
                SwitchOption.OPTION_THREE -> SwitchState.OPTION_THREE
            }
        }
    }

    private fun expandView(v: View, endAction: Runnable?) {
        val parentWidth = (v.parent as View).width
        // Measures at the parent's exact width with unbounded height to learn the panel's natural
        // height before it is shown; the parent must be a View.
        v.measure(
            View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val measuredHeight = v.measuredHeight
        // Starts at 1 px so the panel first appears nearly closed rather than at its full height.
        v.layoutParams.height = 1
        v.setVisible()
        val a = ExpandAnimation(v, measuredHeight, endAction)
        val density = v.context.resources.displayMetrics.density
        // One ms per dp, half the collapse rate: 300 px at density 2 expands in 150 ms.
        val duration = (1 * measuredHeight / density).toLong()
        a.duration = duration
        v.startAnimation(a)
    }

    /**
     * Mirrors a state onto the widgets without reporting. It never sets selectedState itself; the
     * switch and radio listeners fired by these setters do that while callbacksEnabled is false.
     */
    private fun applyState(state: SwitchState) {
        callbacksEnabled = false
        when (state) {
            SwitchState.OFF -> {
                if (optionsLayout.isVisible()) {
                    collapseView(optionsLayout)
                }
                onOffSwitch.isChecked = false
                optionOneButton.isEnabled = false
                optionTwoButton.isEnabled = false
                optionThreeButton.isEnabled = false
            }
            else -> {
                // Expanding here, before the switch is checked, makes the panel visible, so
                // applySwitchState does not start a second expansion or run endAction.
                if (optionsLayout.isGone()) {
                    expandView(optionsLayout, null)
                }
                onOffSwitch.isChecked = true
                // Clearing fires the group listener with -1, which matches no option and leaves
                // selectedState alone; the checks below then set it.
                radioGroup.clearCheck()
                optionOneButton.isEnabled = true
                optionOneButton.isChecked = state == SwitchState.OPTION_ONE
                optionTwoButton.isEnabled = true
                optionTwoButton.isChecked = state == SwitchState.OPTION_TWO
                if (hasThirdOption) {
                    optionThreeButton.isEnabled = true
                    optionThreeButton.isChecked = state == SwitchState.OPTION_THREE
                }
                selectedOption = if (state == SwitchState.OPTION_ONE) {
                    SwitchOption.OPTION_ONE
                } else {
                    SwitchOption.OPTION_TWO
                }
                selectedOption = when (state) {
                    SwitchState.OPTION_TWO -> SwitchOption.OPTION_TWO
                    SwitchState.OPTION_THREE -> SwitchOption.OPTION_THREE
                    else -> SwitchOption.OPTION_ONE
                }
            }
        }
        // The listeners ran synchronously inside the setters above, so restoring the flag here
        // re-enables reporting only for later changes.
        callbacksEnabled = true
    }

    /**
     * Maps a checked radio id to a state and an option, then reports that state's value. For
     * example, with optionTwoValue 2, checking the second button sends 2. An id that matches no
     * button, such as -1 from clearCheck, changes nothing but still reports the current value when
     * callbacks are on.
     */
    private fun onOptionSelected(checkedId: Int) {
        when (checkedId) {
            R.id.radio_button_one -> {
                selectedState = SwitchState.OPTION_ONE
                selectedOption = SwitchOption.OPTION_ONE
            }
            R.id.radio_button_two -> {
                selectedState = SwitchState.OPTION_TWO
                selectedOption = SwitchOption.OPTION_TWO
            }
            R.id.radio_button_three -> {
                selectedState = SwitchState.OPTION_THREE
                selectedOption = SwitchOption.OPTION_THREE
            }
        }
        if (callbacksEnabled) {
            listener?.invoke(valueByState[selectedState]!!)
        }
    }

    /**
     * Loads labels, values and the third-option flag. Each value setter rebuilds the maps, and the
     * TypedArray is recycled before the final rebuild.
     */
    private fun readAttributes(attrs: AttributeSet, context: Context, @AttrRes defStyle: Int) {
        context.obtainStyledAttributes(
            attrs, R.styleable.SwitchExpandingWithOptions,
            defStyle, 0
        ).apply {
            // The int defaults match the property defaults.
            titleText = getString(R.styleable.SwitchExpandingWithOptions_titleText)
            warningText = getString(R.styleable.SwitchExpandingWithOptions_warningText)
            optionOneLabel = getString(R.styleable.SwitchExpandingWithOptions_optionOneLabel)
            optionTwoLabel = getString(R.styleable.SwitchExpandingWithOptions_optionTwoLabel)
            optionThreeLabel = getString(R.styleable.SwitchExpandingWithOptions_optionThreeLabel)
            optionOneValue = getInt(R.styleable.SwitchExpandingWithOptions_optionOneValue, 1)
            optionTwoValue = getInt(R.styleable.SwitchExpandingWithOptions_optionTwoValue, 2)
            optionThreeValue = getInt(R.styleable.SwitchExpandingWithOptions_optionThreeValue, 3)
            optionOffValue = getInt(R.styleable.SwitchExpandingWithOptions_optionOffValue, 0)
            hasThirdOption = getBoolean(R.styleable.SwitchExpandingWithOptions_hasThirdOption, false)
            recycle()
        }
        updateValueMaps()
    }

    /**
     * Labels left null keep the layout's text. The third button is shown only when configured, and
     * the warning text and icon are shown or hidden together.
     */
    private fun applyTexts() {
        titleText?.let {
            titleTextView.text = it
        }
        optionOneLabel?.let {
            optionOneButton.text = it
        }
        optionTwoLabel?.let {
            optionTwoButton.text = it
        }
        if (hasThirdOption) {
            optionThreeButton.setVisible()
            optionThreeButton.text = optionThreeLabel
        }
        if (warningText != null) {
            warningTextView.text = warningText
            warningTextView.setVisible()
            warningIcon.setVisible()
        } else {
            warningTextView.setGone()
            warningIcon.setGone()
        }
    }

    /**
     * State starts as OFF, so turning the switch off reports optionOffValue. Turning it on
     * restores the checked or remembered option and reports its value.
     */
    private fun applySwitchState(checked: Boolean) {
        selectedState = SwitchState.OFF
        if (checked) {
            if (optionsLayout.isGone()) {
                expandView(optionsLayout, endAction)
            }
            selectedState = readCheckedState()
            // Checking a button fires the group's listener; the value is reported once, below.
            val reporting = callbacksEnabled
            callbacksEnabled = false
            optionOneButton.isChecked = selectedState == SwitchState.OPTION_ONE
            optionTwoButton.isChecked = selectedState == SwitchState.OPTION_TWO
            optionThreeButton.isChecked = selectedState == SwitchState.OPTION_THREE
            // Restoring the saved flag rather than true keeps a call made from applyState silent.
            callbacksEnabled = reporting
        } else {
            if (optionsLayout.isVisible()) {
                collapseView(optionsLayout)
            }
        }
        optionOneButton.isEnabled = checked
        optionTwoButton.isEnabled = checked
        if (hasThirdOption) {
            optionThreeButton.isEnabled = checked
        }
        // With optionOffValue 0, unchecking the switch calls the listener with 0.
        if (callbacksEnabled) {
            listener?.invoke(valueByState[selectedState]!!)
        }
    }

    /**
     * Both maps are filled in full, and values no longer configured are dropped. If two values are
     * equal, the later line wins: with off = 1 and one = 1, value 1 maps to OPTION_ONE.
     */
    private fun updateValueMaps() {
        stateByValue.clear()
        valueByState[SwitchState.OFF] = optionOffValue
        valueByState[SwitchState.OPTION_ONE] = optionOneValue
        valueByState[SwitchState.OPTION_TWO] = optionTwoValue
        valueByState[SwitchState.OPTION_THREE] = optionThreeValue
        stateByValue[optionOffValue] = SwitchState.OFF
        stateByValue[optionOneValue] = SwitchState.OPTION_ONE
        stateByValue[optionTwoValue] = SwitchState.OPTION_TWO
        stateByValue[optionThreeValue] = SwitchState.OPTION_THREE
    }

    /**
     * Inflation comes first so findViewById can find the children, and attributes are read before
     * applyTexts uses them. defStyle is 0 when only attrs are passed.
     */
    fun initView(attrs: AttributeSet, @AttrRes defStyle: Int = 0) {
        inflate(context, R.layout.switch_expaning_with_options, this)
        readAttributes(attrs, context, defStyle)
        switchLayout = findViewById(R.id.switch_expanding_With_options_layout)
        optionsLayout = findViewById(R.id.options_layout)
        titleTextView = findViewById(R.id.title)
        warningIcon = findViewById(R.id.warning_icon)
        warningTextView = findViewById(R.id.warning_text)
        optionOneButton = findViewById(R.id.radio_button_one)
        optionTwoButton = findViewById(R.id.radio_button_two)
        optionThreeButton = findViewById(R.id.radio_button_three)
        radioGroup = findViewById(R.id.radio_group)
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            onOptionSelected(checkedId)
        }

        onOffSwitch = findViewById<SwitchCompat>(R.id.on_off_switch)
        onOffSwitch.setOnCheckedChangeListener { _, isChecked ->
            applySwitchState(isChecked)
        }
        applyTexts()
    }

    /**
     * Replaces any earlier listener and keeps endAction for the next expansion started by the
     * switch.
     */
    fun setOnOptionChangeListener(callback: (Int) -> Unit, endAction: Runnable?) {
        this.listener = callback
        this.endAction = endAction
    }

    /**
     * Returns false when value already maps to the current state. A value with no mapping never
     * matches, so it applies OFF and returns true.
     */
    fun selectByValue(value: Int): Boolean {
        val currentState = selectedState
        return if (currentState == stateByValue[value]) {
            return false
        } else {
            val newState = stateByValue[value] ?: SwitchState.OFF
            applyState(newState)
            return true
        }
    }

    /**
     * Shrinks the view each frame by the interpolated fraction of its starting height and hides it
     * at the end. The height left in its layout params is reset by expandView before the next
     * expansion.
     */
    private class CollapseAnimation(private val view: View, private val measuredHeight: Int) :
        Animation() {

        override fun willChangeBounds() = true

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            if (interpolatedTime == 1f) {
                view.setGone()
            } else {
                view.layoutParams.height = measuredHeight - (measuredHeight * interpolatedTime).toInt()
                view.requestLayout()
            }
        }
    }

    /**
     * Grows the view from zero toward the measured height, then switches to WRAP_CONTENT at the
     * end so later content changes can resize it.
     */
    private class ExpandAnimation(
        private val view: View,
        private val measuredHeight: Int,
        private val endAction: Runnable?
    ) : Animation() {

        override fun willChangeBounds() = true

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            if (interpolatedTime == 1f) {
                view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                view.layoutParams.height = (measuredHeight * interpolatedTime).toInt()
            }
            view.requestLayout()
            // Posted at the last step only, after its layout request. That step comes twice, the
            // second time once the animation has ended, so the action is posted at the first.
            if (interpolatedTime == 1f && !hasEnded()) endAction?.let {
                view.post(it)
            }
        }
    }
}
