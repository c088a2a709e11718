/*
 * Runs a color-editing screen where the active SwatchSlot is edited through a hue picker and a
 * saturation/value swatch. onCreateView must run first: it inflates the binding that every other
 * method uses, wires the click and drag listeners, and posts a step that restores state from an
 * optional preset JSON string. Every edit goes through syncPickerState. It either loads the active
 * slot's stored color into the pickers or reads the pickers back into that slot. It then redraws
 * all previews and hands a new ColorPreset to the activity. When the user switches slots, the
 * color they leave is pushed onto an eight-entry recent-colors row, which is saved through the
 * activity.
 */
package com.bravalia.justaminute.view.palette

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.bravalia.justaminute.R
import com.bravalia.justaminute.databinding.AbstractColorPickerBinding
import com.bravalia.justaminute.data.ColorPreset
import com.bravalia.justaminute.data.ColorStyleType
import com.bravalia.justaminute.data.LinearGradientColorStyle
import com.bravalia.justaminute.data.RadialGradientColorStyle
import com.bravalia.justaminute.data.SingleColorStyle
import com.bravalia.justaminute.view.ActivityColorPresets

class BackgroundPicker(private val activity: ActivityColorPresets) {

    /**
     * Set by onCreateView and read by every update method, so calling syncPickerState or setMode
     * before onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: AbstractColorPickerBinding

    /**
     * Target color of the previous syncPickerState call, null until the first one. When the
     * pickers are next loaded from a slot, this value goes to the recent-colors row, so the color
     * the user just left is what gets recorded.
     */
    private var lastColor : Int? = null

    /**
     * Returned by the scroll view's touch listener. It is true while a picker is being dragged,
     * which makes the listener consume the touch so the page does not scroll under the finger.
     */
    private var touchAllowed = false

    enum class BackgroundMode{
        SOLID, LINEAR, RADIAL
    }

    enum class SwatchSlot{
        FULL, LEFT, RIGHT, PRIMARY, SECONDARY
    }

    /**
     * Starts as RADIAL with slot LEFT. These defaults stay when no preset JSON is given, or when
     * the preset's style type matches no branch in the restore step.
     */
    private var mode = BackgroundMode.RADIAL

    /**
     * Which color the pickers edit. FULL and LEFT both read and write leftColor: FULL is used in
     * SOLID mode and LEFT in the gradient modes.
     */
    private var slot = SwatchSlot.LEFT

    /**
     * leftColor is also the solid fill color; rightColor is only shown in the gradient modes.
     */
    private var leftColor = 0xFFE81E63.toInt()

    private var rightColor = 0xFF880E66.toInt()

    private var primaryColor = Color.WHITE

    /**
     * Saved hues let the hue picker keep its position for pure white or black, whose HSV hue
     * carries no information. They are only written when the pickers are read back, so the initial
     * values here apply until then.
     */
    private var primaryHue = 360f

    private var secondaryColor = 0xFFEEABFB.toInt()

    private var leftHue = 0f
    private var rightHue = 0f
    private var secondaryHue = 0f

    /**
     * Eight recent-color slots held as parallel arrays: the view, its color, and whether the slot
     * holds a color yet. The views stay null until bindSwatches fills them.
     */
    private var swatchViews: Array<View?> = arrayOfNulls(8)
    private var swatchColors: IntArray = IntArray(8)
    private var swatchSelected: BooleanArray = BooleanArray(8)

    /**
     * Fills the single-color card. Only FULL, PRIMARY and SECONDARY pick a real color. For LEFT
     * and RIGHT the fill becomes 0, which is fully transparent, and this card is hidden by
     * showGradientControls in those modes.
     */
    private fun updateBackgroundPreview() {
        val rawDrawable = ContextCompat.getDrawable(activity, R.drawable.rounded_rect)

        // need to get main_color item - gradient or color item
        val colorLayerDrawable = rawDrawable as LayerDrawable
        val mainColor = colorLayerDrawable.findDrawableByLayerId(R.id.main_color) as GradientDrawable

        var color = when (slot) {
            SwatchSlot.FULL -> {
                leftColor
            }
            SwatchSlot.PRIMARY -> {
                primaryColor
            }
            SwatchSlot.SECONDARY -> {
                secondaryColor
            } else -> {
                0
            }
        }
        // The 1px outline is the fill darkened by shadeColor, so even a white fill keeps a visible
        // gray edge.
        mainColor.setStroke(1, shadeColor(color))
        mainColor.setColor(ColorStateList.valueOf(color))

        binding.cardviewSingleColor.background = colorLayerDrawable
    }

    /**
     * The swatch being edited gets the no-glow drawable and no outline. Any other swatch gets the
     * regular drawable plus a 1px outline darkened from its own color. updateRightSwatch repeats
     * this for rightColor.
     */
    private fun updateLeftSwatch() {
        val rawDrawable = if(slot == SwatchSlot.LEFT){
            ContextCompat.getDrawable(activity, R.drawable.rounded_rect_no_glow)
        } else{
            ContextCompat.getDrawable(activity, R.drawable.rounded_rect)
        }

        // need to get main_color item - gradient or color item
        val colorLayerDrawable = rawDrawable as LayerDrawable
        val mainColor = colorLayerDrawable.findDrawableByLayerId(R.id.main_color) as GradientDrawable

        if(slot != SwatchSlot.LEFT){
            mainColor.setStroke(1,shadeColor(leftColor))
        }

        mainColor.setColor(ColorStateList.valueOf(leftColor))

        binding.cardviewLeftColor.background = colorLayerDrawable
    }

    companion object {
        /**
         * Held on the companion, so it is shared by every BackgroundPicker in the process and
         * outlives any one instance. getLastPreset reads it.
         */
        private var lastPreset : ColorPreset? = null
    }

    /**
     * Draws the main preview for the current mode and builds the matching ColorPreset from the
     * current colors, then passes it to the activity and stores it in lastPreset. It runs on every
     * sync, so the activity receives each intermediate color while a picker is dragged.
     */
    private fun updatePresetPreview(){

        var selectedDrawable: Int
        var preset: ColorPreset
        var mainColorItem: LayerDrawable
        var backingGradient: GradientDrawable


        when(mode){
            BackgroundMode.SOLID -> {
                // The "selected" drawable variant is used while a background slot (FULL, LEFT or
                // RIGHT) is active, and the plain one while the primary or secondary color is
                // active.
                selectedDrawable =
                    if (slot == SwatchSlot.PRIMARY || slot == SwatchSlot.SECONDARY) {
                        R.drawable.swatch_solid
                    } else {
                        R.drawable.swatch_solid_selected
                    }
                mainColorItem = ContextCompat.getDrawable(activity, selectedDrawable) as LayerDrawable
                // need to set the center color?
                backingGradient = mainColorItem.findDrawableByLayerId(R.id.main_color) as GradientDrawable
                backingGradient.setColor(ColorStateList.valueOf(leftColor))
                preset = ColorPreset(
                    primaryColor,
                    secondaryColor,
                    SingleColorStyle(leftColor)
                )
            }
            BackgroundMode.LINEAR -> {
                selectedDrawable =
                    if (slot == SwatchSlot.PRIMARY || slot == SwatchSlot.SECONDARY) {
                        R.drawable.swatch_linear
                    } else {
                        R.drawable.swatch_linear_selected
                    }
                mainColorItem = ContextCompat.getDrawable(activity, selectedDrawable) as LayerDrawable
                // need to set the center color?
                backingGradient = mainColorItem.findDrawableByLayerId(R.id.main_color) as GradientDrawable
                // Only the first two gradient stops are replaced, so the drawable resource must
                // define a colors array with at least two entries; `!!` throws if it has none.
                // Assigning the array back is what makes the drawable use the new stops.
                val colors = backingGradient.colors
                colors!![0] = leftColor
                colors[1] = rightColor
                backingGradient.colors = colors

                preset = ColorPreset(
                    primaryColor,
                    secondaryColor,
                    LinearGradientColorStyle(leftColor, rightColor)
                )
            }
            BackgroundMode.RADIAL -> {
                selectedDrawable =
                    if (slot == SwatchSlot.PRIMARY || slot == SwatchSlot.SECONDARY) {
                        R.drawable.swatch_radial
                    } else {
                        R.drawable.swatch_radial_selected
                    }
                mainColorItem = ContextCompat.getDrawable(activity, selectedDrawable) as LayerDrawable
                // need to set the center color?
                backingGradient = mainColorItem.findDrawableByLayerId(R.id.main_color) as GradientDrawable
                // Same two-stop rewrite as the linear branch; only the drawable resource and the
                // style class differ.
                val colors = backingGradient.colors
                colors!![0] = leftColor
                colors[1] = rightColor
                backingGradient.colors = colors


                preset = ColorPreset(
                    primaryColor,
                    secondaryColor,
                    RadialGradientColorStyle(leftColor, rightColor)
                )
            }
        }

        activity.selectPreset(preset)
        lastPreset = preset
        binding.mainColorSwatch.background = mainColorItem
    }

    /**
     * Same selected/unselected scheme as updateLeftSwatch, but with circle drawables;
     * updateSecondarySwatch repeats it for secondaryColor.
     */
    private fun updatePrimarySwatch() {
        val rawDrawable = if(slot == SwatchSlot.PRIMARY){
            ContextCompat.getDrawable(activity, R.drawable.color_circle_selected)
        } else{
            ContextCompat.getDrawable(activity, R.drawable.color_circle)
        }

        // need to get main_color item - gradient or color item
        val colorLayerDrawable = rawDrawable as LayerDrawable
        val mainColor = colorLayerDrawable.findDrawableByLayerId(R.id.main_color) as GradientDrawable

        if(slot != SwatchSlot.PRIMARY) {
            mainColor.setStroke(1, shadeColor(primaryColor))
        }
        mainColor.setColor(ColorStateList.valueOf(primaryColor))

        binding.primaryColorSwatch.background = colorLayerDrawable
    }

    /**
     * Redraws all eight recent-color views. A used slot is filled with its color and outlined in a
     * darker shade; an unused slot shows the gray-bordered empty drawable. Null views are skipped,
     * which covers calls made before bindSwatches.
     */
    private fun updateSwatchRow(){
        for(i in swatchViews.indices){
            val view = swatchViews[i]
            if(swatchSelected[i]) {
                val drawable = ContextCompat.getDrawable(getActivity(), R.drawable.rounded_rect_no_border)
                val colorLayerDrawable = drawable as LayerDrawable
                val mainColor =
                    colorLayerDrawable.findDrawableByLayerId(R.id.main_color) as GradientDrawable
                mainColor.setColor(ColorStateList.valueOf(swatchColors[i]))
                mainColor.setStroke(1,shadeColor(swatchColors[i]))
                view?.background = colorLayerDrawable
            } else {
                view?.background = ContextCompat.getDrawable(getActivity(), R.drawable.rounded_rect_gray_border)
            }
        }
    }

    private fun updateRightSwatch() {
        val rawDrawable = if(slot == SwatchSlot.RIGHT){
            ContextCompat.getDrawable(activity, R.drawable.rounded_rect_no_glow)
        } else{
            ContextCompat.getDrawable(activity, R.drawable.rounded_rect)
        }

        // need to get main_color item - gradient or color item
        val colorLayerDrawable = rawDrawable as LayerDrawable
        val mainColor = colorLayerDrawable.findDrawableByLayerId(R.id.main_color) as GradientDrawable

        if(slot != SwatchSlot.RIGHT){
            mainColor.setStroke(1,shadeColor(rightColor))
        }

        mainColor.setColor(ColorStateList.valueOf(rightColor))

        binding.cardviewRightColor.background = colorLayerDrawable
    }

    private fun updateSecondarySwatch() {
        val rawDrawable = if(slot == SwatchSlot.SECONDARY){
            ContextCompat.getDrawable(activity, R.drawable.color_circle_selected)
        } else{
            ContextCompat.getDrawable(activity, R.drawable.color_circle)
        }

        // need to get main_color item - gradient or color item
        val colorLayerDrawable = rawDrawable as LayerDrawable
        val mainColor = colorLayerDrawable.findDrawableByLayerId(R.id.main_color) as GradientDrawable

        if(slot != SwatchSlot.SECONDARY) {
            mainColor.setStroke(1, shadeColor(secondaryColor))
        }
        mainColor.setColor(ColorStateList.valueOf(secondaryColor))

        binding.secondaryColorSwatch.background = colorLayerDrawable
    }

    /**
     * Darkens one 0–255 channel by 30 with a floor of 0, e.g. 0xE8 (232) becomes 202 and 0x1E (30)
     * becomes 0. It is used to derive a right gradient color when a SINGLE preset is restored.
     */
    private fun clampChannel(value: Int): Int {
        return (value - 30).let { if (it < 0) 0 else it }
    }

    /**
     * Lowers HSV value (brightness) by 0.25 and keeps hue and saturation. For example, white at
     * value 1.0 becomes value 0.75, roughly 191 per channel. A value below 0.25 goes negative,
     * which HSVToColor pins to 0, giving black.
     */
    private fun shadeColor(color : Int) : Int{
        val color2 = floatArrayOf(0f,0f,0f)
        Color.colorToHSV(color,color2)
        color2[2] = color2[2] - 0.25f
        return Color.HSVToColor(color2)
    }

    /**
     * Records a color the user moved away from. Nothing happens for null (before the first sync),
     * for a color equal to the one just loaded, or for a color already in a used slot, so
     * switching slots back and forth does not fill the row with copies.
     */
    private fun addRecentColor(newColor: Int?, baseColor: Int) {
        if(newColor == null || newColor == baseColor){ return }

        for(i in swatchSelected.indices) {
            val selected = swatchSelected[i]
            if(selected && swatchColors[i] == newColor){
                return
            }
        }

        // Shifts every entry one place right and drops the eighth, so [A,B,…,H] plus new N becomes
        // [N,A,…,G]. The fixed 7 assumes both arrays hold at least eight entries.
        for(i in 7 downTo 1){
            swatchSelected[i] = swatchSelected[i-1]
            swatchColors[i] = swatchColors[i-1]
        }
        swatchSelected[0] = true
        swatchColors[0] = newColor
        updateSwatchRow()

        // notify activity to save state
        activity.setColorValues(swatchColors)
        activity.setUsedSlots(swatchSelected)
    }

    /**
     * Connects the eight quickColor views, loads the saved colors and used flags from the
     * activity, and draws the row. Each used swatch becomes a shortcut that copies its color into
     * the active slot.
     */
    private fun bindSwatches(){
        swatchViews = arrayOf(
            binding.quickColor1,
            binding.quickColor2,
            binding.quickColor3,
            binding.quickColor4,
            binding.quickColor5,
            binding.quickColor6,
            binding.quickColor7,
            binding.quickColor8
        )
        swatchColors = activity.colorValues
        swatchSelected = activity.usedSlots
        updateSwatchRow()
        for(i in swatchViews.indices){
            swatchViews[i]?.setOnClickListener {
                // Clicks on unused slots are ignored. A used swatch overwrites the active slot's
                // color; FULL and LEFT both write leftColor. syncPickerState(true) then moves the
                // pickers to that color and sends the previous sync's color to the row.
                if(swatchSelected[i]) {
                    when (slot) {
                        SwatchSlot.FULL,
                        SwatchSlot.LEFT -> {
                            leftColor = swatchColors[i]
                        }

                        SwatchSlot.RIGHT -> {
                            rightColor = swatchColors[i]
                        }

                        SwatchSlot.PRIMARY -> {
                            primaryColor = swatchColors[i]
                        }
                        SwatchSlot.SECONDARY -> {
                            secondaryColor = swatchColors[i]
                        }
                    }
                    syncPickerState(true)
                }
            }
        }
    }

    /**
     * Solid mode and the text-color slots use the single card; the gradient modes use the left and
     * right pair.
     */
    private fun showSolidControls() {
        binding.cardviewSingleColor.visibility = View.VISIBLE
        binding.cardviewLeftColor.visibility = View.GONE
        binding.cardviewRightColor.visibility = View.GONE
    }

    private fun showGradientControls() {
        binding.cardviewSingleColor.visibility = View.GONE
        binding.cardviewLeftColor.visibility =
            View.VISIBLE
        binding.cardviewRightColor.visibility = View.VISIBLE
    }

    /**
     * Central sync step. With true, the pickers are set from the active slot's stored color. With
     * false, the active slot is set from the pickers. Either way it finishes by recording
     * lastColor and redrawing every preview, so callers must set slot and mode before calling.
     */
    fun syncPickerState(swatchToPicker: Boolean){

        val targetColor: Int
        val targetHue: Float

        if (swatchToPicker) {
            when (slot){
                SwatchSlot.FULL,
                SwatchSlot.LEFT -> {
                    targetColor = leftColor
                    targetHue = leftHue
                }
                SwatchSlot.RIGHT -> {
                    targetColor = rightColor
                    targetHue = rightHue
                }
                SwatchSlot.PRIMARY -> {
                    targetColor = primaryColor
                    targetHue = primaryHue
                }
                SwatchSlot.SECONDARY -> {
                    targetColor = secondaryColor
                    targetHue = secondaryHue
                }
            }

            val hsv = floatArrayOf(0f, 0f, 0f)
            Color.colorToHSV(targetColor, hsv)

            // colorToHSV gives exact white or black a hue of 0 whatever the user chose, so the
            // saved hue is used for those two. Any other color uses its own hue. Example:
            // primaryColor starts white with primaryHue 360, so the hue picker opens at 360 rather
            // than 0.
            val hue: Float = if (targetColor == Color.WHITE || targetColor == Color.BLACK) {
                targetHue
            } else {
                hsv[0]
            }
            binding.huePicker.setCurrentHue(hue)
            binding.colorSwatch.setCurrentSaturation(hsv[1])
            binding.colorSwatch.setCurrentValue(hsv[2])
            // Gives the saturation/value swatch its base hue at full saturation and value, as the
            // hue picker's listener also does.
            val finalHueColor = Color.HSVToColor(floatArrayOf(hue, 1f, 1f))
            binding.colorSwatch.setColor(finalHueColor)
            // Runs after the pickers move. lastColor still holds the previous call's color, so
            // switching from LEFT to PRIMARY records the left color.
            addRecentColor(lastColor, targetColor)

        } else {

            // Picker-to-slot path, called on every drag change. It rebuilds the color from the hue
            // picker and the swatch's saturation and value. The raw hue is stored separately so it
            // survives when saturation or value turn the color white or black. This path never
            // touches the recent row.
            when (slot) {
                SwatchSlot.FULL,
                SwatchSlot.LEFT -> {
                    targetColor = Color.HSVToColor(
                        floatArrayOf(
                            binding.huePicker.currentHue,
                            binding.colorSwatch.currentSaturation,
                            binding.colorSwatch.currentValue
                        )
                    )
                    leftColor = targetColor
                    leftHue = binding.huePicker.currentHue
                }

                SwatchSlot.RIGHT -> {
                    targetColor = Color.HSVToColor(
                        floatArrayOf(
                            binding.huePicker.currentHue,
                            binding.colorSwatch.currentSaturation,
                            binding.colorSwatch.currentValue
                        )
                    )
                    rightColor = targetColor
                    rightHue = binding.huePicker.currentHue
                }

                SwatchSlot.PRIMARY -> {
                    targetColor = Color.HSVToColor(
                        floatArrayOf(
                            binding.huePicker.currentHue,
                            binding.colorSwatch.currentSaturation,
                            binding.colorSwatch.currentValue
                        )
                    )
                    primaryColor = targetColor
                    primaryHue = binding.huePicker.currentHue
                }

                SwatchSlot.SECONDARY -> {
                    targetColor = Color.HSVToColor(
                        floatArrayOf(
                            binding.huePicker.currentHue,
                            binding.colorSwatch.currentSaturation,
                            binding.colorSwatch.currentValue
                        )
                    )
                    secondaryColor = targetColor
                    secondaryHue = binding.huePicker.currentHue
                }
            }

        }

        // Stored for the next picker load. Then every preview is redrawn, because a color or the
        // active slot may have changed.
        lastColor = targetColor
        updatePresetPreview()
        updateBackgroundPreview()
        updateLeftSwatch()
        updateRightSwatch()
        updatePrimarySwatch()
        updateSecondarySwatch()
    }

    /**
     * Only stores the mode and swaps the three selector buttons' backgrounds to highlight the
     * chosen one. Callers must set slot, control visibility and label and call syncPickerState
     * themselves, as the selector click handlers do.
     */
    fun setMode(mode: BackgroundMode){
        this.mode = mode

        var selectedDrawable: Int

        when(mode){
            BackgroundMode.SOLID -> {
                selectedDrawable = R.drawable.radial_selector
                binding.solidGradientSelector.background = ContextCompat.getDrawable(activity, R.drawable.linear_selector_selected)
                binding.linearGradientSelector.background = ContextCompat.getDrawable(activity, R.drawable.gradient_selector)
                binding.radialGradientSelector.background = ContextCompat.getDrawable(activity, selectedDrawable)
            }
            BackgroundMode.LINEAR -> {
                selectedDrawable = R.drawable.radial_selector
                binding.solidGradientSelector.background = ContextCompat.getDrawable(activity, R.drawable.linear_selector)
                binding.linearGradientSelector.background = ContextCompat.getDrawable(activity, R.drawable.gradient_selector_selected)
                binding.radialGradientSelector.background = ContextCompat.getDrawable(activity, selectedDrawable)
            }
            BackgroundMode.RADIAL -> {
                selectedDrawable = R.drawable.radial_selector_selected
                binding.solidGradientSelector.background = ContextCompat.getDrawable(activity, R.drawable.linear_selector)
                binding.linearGradientSelector.background = ContextCompat.getDrawable(activity, R.drawable.gradient_selector)
                binding.radialGradientSelector.background = ContextCompat.getDrawable(activity, selectedDrawable)
            }
        }
    }

    fun getActivity() : ActivityColorPresets{
        return activity
    }

    /**
     * Returns the companion-held preset, which may have been built by another instance. It is null
     * until a preset has been built or restored in this process.
     */
    fun getLastPreset() : ColorPreset?{
        return lastPreset;
    }

    /**
     * Must run before any other method. It returns the inflated root at once. presetJson, when not
     * null, is applied later in the block posted to the hue picker.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun onCreateView(inflater: LayoutInflater,
                     container: ViewGroup?, presetJson: String?): View {
        // Inflate the layout for this fragment
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_picker,
                container,false)

        val view = binding.root

        // Returning touchAllowed consumes scroll-view touches while a picker is dragged. Together
        // with requestDisallowInterceptTouchEvent in the picker listeners, this keeps the page
        // still during a drag.
        binding.mainScrollView?.setOnTouchListener { _, _ ->
            touchAllowed
        }
        // Picking a text-color slot switches to the single card, since text colors have no
        // gradient. Tapping the swatch that is already active does nothing.
        binding.primaryColorSwatch.setOnClickListener {
            if(slot != SwatchSlot.PRIMARY) {
                slot = SwatchSlot.PRIMARY
                showSolidControls()
                binding.cardviewColorText.text = "Primary text"
                syncPickerState(true)
            }
        }

        binding.secondaryColorSwatch.setOnClickListener {
            if(slot != SwatchSlot.SECONDARY) {
                slot = SwatchSlot.SECONDARY
                showSolidControls()
                binding.cardviewColorText.text = "Secondary text"
                syncPickerState(true)
            }
        }
        // The preview only acts while a text-color slot is active; it then returns to the mode's
        // first background slot. Tapping it while a background slot is active leaves the slot
        // unchanged.
        binding.mainColorSwatch.setOnClickListener {
            if (slot == SwatchSlot.PRIMARY || slot == SwatchSlot.SECONDARY) {
                when(mode){
                    BackgroundMode.SOLID -> {
                        showSolidControls()
                        slot = SwatchSlot.FULL
                        binding.cardviewColorText.text = "Background"
                    }
                    BackgroundMode.LINEAR -> {
                        showGradientControls()
                        slot = SwatchSlot.LEFT
                        binding.cardviewColorText.text = "Background: Top"
                    }
                    BackgroundMode.RADIAL -> {
                        showGradientControls()
                        slot = SwatchSlot.LEFT
                        binding.cardviewColorText.text = "Background: Inner"
                    }
                }
                syncPickerState(true)
            }
        }

        // The slot is changed before syncing so the pickers load leftColor. In SOLID mode the
        // label is left as it is, and these cards are hidden in that mode anyway.
        binding.cardviewLeftColor.setOnClickListener {
            if(slot != SwatchSlot.LEFT) {
                slot = SwatchSlot.LEFT
                syncPickerState(true)
                when (mode){
                    BackgroundMode.LINEAR -> binding.cardviewColorText.text = "Background: Top"
                    BackgroundMode.RADIAL -> binding.cardviewColorText.text = "Background: Inner"
                    else -> {}
                }

            }
        }

        binding.cardviewRightColor.setOnClickListener {
            if(slot != SwatchSlot.RIGHT) {
                slot = SwatchSlot.RIGHT
                syncPickerState(true)
                when (mode){
                    BackgroundMode.LINEAR -> binding.cardviewColorText.text = "Background: Bottom"
                    BackgroundMode.RADIAL -> binding.cardviewColorText.text = "Background: Outer"
                    else -> {}
                }
            }
        }

        // released is false while the finger is down. During the drag the scroll view is barred
        // from intercepting, touchAllowed is set and the activity's scrolling is turned off; on
        // release all three are reversed. Each change writes the picker back into the active slot.
        binding.colorSwatch.setOnChangeListener { released ->
            binding.mainScrollView?.requestDisallowInterceptTouchEvent(!released)
            touchAllowed = !released
            getActivity().setScrollEnabled(released)
            syncPickerState(false)
        }
        // Same drag handling as the swatch. After the slot is updated, the swatch also gets the
        // new pure hue so its colors follow the hue picker.
        binding.huePicker.setOnChangeListener { released ->
            binding.mainScrollView?.requestDisallowInterceptTouchEvent(!released)
            touchAllowed = !released
            getActivity().setScrollEnabled(released)
            syncPickerState(false)

            // update color swatch top hue
            val hue = binding.huePicker.currentHue
            val topColor = Color.HSVToColor(floatArrayOf(hue, 1f, 1f))
            binding.colorSwatch.setColor(topColor)


        }

        // Posted to the hue picker's queue, so it runs after this method and bindSwatches have
        // finished. It applies the preset's colors and mode, then refreshes the selectors,
        // controls and label. It ends with a sync; if that is the first sync, lastColor is null
        // and nothing is added to the recent row.
        binding.huePicker.post {
            if(presetJson != null) {
                val preset = ColorPreset.fromJson(presetJson)
                lastPreset = preset
                primaryColor = preset.primaryColor
                secondaryColor = preset.secondaryColor
                val background = preset.backgroundColorStyle
                val style = background.type
                when (style) {
                    ColorStyleType.SINGLE -> {
                        mode = BackgroundMode.SOLID
                        slot = SwatchSlot.FULL
                        // A SINGLE style supplies one color. rightColor gets a copy darkened by 30
                        // per channel, so switching to a gradient later starts with a darker
                        // second stop; e.g. 0xFFE81E63 gives rgb(202, 0, 69).
                        leftColor = background.getColors().get(0)
                        rightColor = Color.rgb(
                            clampChannel(leftColor shr 16 and 0xFF),
                            clampChannel(leftColor shr 8 and 0xFF),
                            clampChannel(leftColor and 0xFF)
                        )
                    }

                    ColorStyleType.LINEAR_GRADIENT -> {
                        mode = BackgroundMode.LINEAR
                        slot = SwatchSlot.LEFT
                        leftColor = background.getColors().get(0)
                        rightColor = background.getColors().get(1)
                    }

                    ColorStyleType.RADIAL_GRADIENT -> {
                        mode = BackgroundMode.RADIAL
                        slot = SwatchSlot.LEFT
                        leftColor = background.getColors().get(0)
                        rightColor = background.getColors().get(1)
                    }
                    else -> {}
                }
            }

            // Called even without a preset, so the selectors show the default RADIAL mode.
            setMode(mode)
            when(mode){
                BackgroundMode.SOLID -> showSolidControls()
                BackgroundMode.LINEAR -> {
                    showGradientControls()
                    binding.cardviewColorText.text = "Background: Top"
                }
                BackgroundMode.RADIAL -> {
                    showGradientControls()
                    binding.cardviewColorText.text = "Background: Inner"
                }
            }
            syncPickerState(true)
            getActivity().setScrollEnabled(true)
        }


        // Each selector resets the slot to its mode's first background slot and reloads the
        // pickers, even when the mode does not change.
        binding.solidGradientSelector.setOnClickListener {
            setMode(BackgroundMode.SOLID)
            binding.cardviewColorText.text = "Background"
            slot = SwatchSlot.FULL
            showSolidControls()
            syncPickerState(true)
        }
        binding.linearGradientSelector.setOnClickListener {
            setMode(BackgroundMode.LINEAR)
            binding.cardviewColorText.text = "Background: Top"
            slot = SwatchSlot.LEFT
            showGradientControls()
            syncPickerState(true)
        }
        binding.radialGradientSelector.setOnClickListener {
            setMode(BackgroundMode.RADIAL)
            binding.cardviewColorText.text = "Background: Inner"
            slot = SwatchSlot.LEFT
            showGradientControls()
            syncPickerState(true)
        }

        // Runs before the posted restore block, so the recent row is first drawn from the
        // activity's saved state.
        bindSwatches()
        getActivity().setScrollEnabled(true)
        return view
    }

}
