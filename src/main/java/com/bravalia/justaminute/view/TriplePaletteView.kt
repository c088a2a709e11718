/*
 * Shows three color-preset slots that work as a single-choice picker and, in a delete mode, as
 * toggles that mark presets for removal. Each slot's touch listener feeds handleTouch, which plays
 * the press animations. A release that is still inside the slot is passed to toggleIconOnRelease,
 * which waits for the release animation to end before it acts. At that point the slot is either
 * selected, which updates selectedPreset and notifies itemClickListener, or its small icon flips
 * between TRASH and DELETE. Callers switch modes with showTrashIcons and clearSmallIcons, then
 * read results through getSelectedColorPreset, isSelectionActive and getSelectedForDeletion.
 */
package com.bravalia.justaminute.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.bravalia.justaminute.R
import com.bravalia.justaminute.data.ColorPreset
import com.bravalia.justaminute.databinding.ColorPresetsBinding

class TriplePaletteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the last preset chosen by tap or set from outside; deselectAll does not clear it, so
     * it can outlive the highlighted slot.
     */
    private var selectedPreset: ColorPreset? = null
    private val binding: ColorPresetsBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.triple_palette_view, this, true)
    private val paletteViews: List<ColorPresetView> = listOf(binding.colorPreset1, binding.colorPreset2, binding.colorPreset3)
    /**
     * Slot tapped most recently in either mode; it loses its highlight when the next tap
     * completes.
     */
    private var selectedView: ColorPresetView? = null
    var itemClickListener: ((ColorPreset) -> Unit)? = null
    /**
     * True from ACTION_DOWN until the finger first leaves the slot; it decides whether ACTION_UP
     * counts as a tap.
     */
    private var touchInside: Boolean = false
    /**
     * True only after a tap selects a slot; icon toggles and deselectAll reset it.
     */
    private var hasSelection: Boolean = false

    init {
        binding.colorPreset1.setOnTouchListener { view, event ->
            handleTouch(view, event)
        }

        binding.colorPreset2.setOnTouchListener { view, event ->
            handleTouch(view, event)
        }

        binding.colorPreset3.setOnTouchListener { view, event ->
            handleTouch(view, event)
        }
    }

    // Presses shrink the palette; releasing inside its bounds acts on it
    private fun handleTouch(view: View, event: MotionEvent): Boolean {
        // Actions not listed return false, so they are not reported as consumed.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchInside = true
                zoomOut(view)
            }
            MotionEvent.ACTION_MOVE -> {
                // Restores the slot only once, when the finger first leaves, so dragging back in
                // and lifting does not act.
                if (touchInside && !isTouchInside(view, event)) {
                    zoomIn(view)
                    touchInside = false
                }
            }
            MotionEvent.ACTION_UP -> {
                // If the finger left earlier, the slot was already restored on ACTION_MOVE, so
                // nothing runs here.
                if (touchInside) {
                    toggleIconOnRelease(view)
                }
            }
            MotionEvent.ACTION_CANCEL ->  {
                zoomIn(view)
            }
            else -> return false
        }
        return true
    }

    private fun isTouchInside(view: View, event: MotionEvent): Boolean {
        val rect = Rect(
            view.left,
            view.top,
            view.right,
            view.bottom
        )
        // Event coordinates are relative to the view, but the rect is in parent coordinates, so
        // the view's offset is added back. For a slot at left 100 with width 50, an x of 50 gives
        // 150, which is outside because Rect excludes its right edge.
        return rect.contains(view.left + event.x.toInt(), view.top + event.y.toInt())
    }

    private fun zoomIn(view: View) {
        val zoomInAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_in)
        view.startAnimation(zoomInAnim)
    }

    private fun zoomOut(view: View) {
        val zoomOutAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_out)
        view.startAnimation(zoomOutAnim)
    }

    private fun toggleIconOnRelease(view: View) {
        val zoomInAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_in)
        zoomInAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            // The previous slot loses its highlight first, even when this tap only toggles an
            // icon.
            override fun onAnimationEnd(animation: Animation) {
                selectedView?.isSelected = false
                // The cast relies on init registering this handler only on the three
                // ColorPresetView slots.
                val currentView = view as ColorPresetView
                selectedView = currentView
                when (currentView.smallIconType) {
                    ColorPresetView.SmallIconType.NONE -> {
                        setAsSelected(currentView)
                    }
                    // Each tap swaps TRASH and DELETE, marking or unmarking the slot for
                    // getSelectedForDeletion; no selection is reported in this mode.
                    ColorPresetView.SmallIconType.TRASH -> {
                        currentView.smallIconType = ColorPresetView.SmallIconType.DELETE
                        currentView.invalidate()
                        hasSelection = false
                    }
                    ColorPresetView.SmallIconType.DELETE -> {
                        currentView.smallIconType = ColorPresetView.SmallIconType.TRASH
                        currentView.invalidate()
                        hasSelection = false
                    }
                    else -> {}
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        view.startAnimation(zoomInAnim)
    }

    private fun setAsSelected(currentView: ColorPresetView) {
        currentView.isSelected = true
        selectedPreset = currentView.colorPreset
        // The listener fires only for a slot that holds a preset, yet hasSelection becomes true
        // either way.
        selectedPreset?.let {
            itemClickListener?.invoke(it)
        }
        hasSelection = true
    }

    fun getSelectedColorPreset(): ColorPreset? {
        return selectedPreset
    }

    fun setSelectedColorPreset(colorPreset: ColorPreset?) {
        // Stores the value only; no slot's highlight changes.
        selectedPreset = colorPreset
    }

    fun getSelectedForDeletion(): List<ColorPreset> {
        val selected = mutableListOf<ColorPreset>()
        for (view in paletteViews) {
            if (view.smallIconType == ColorPresetView.SmallIconType.DELETE) {
                // Slots marked DELETE that hold no preset are skipped by continue.
                selected.add(view.colorPreset ?: continue)
            }
        }
        return selected
    }

    fun clearSmallIcons() {
        paletteViews.forEach {
            it.smallIconType = ColorPresetView.SmallIconType.NONE
            it.invalidate()
        }
    }

    fun isSelectionActive(): Boolean {
        return hasSelection
    }

    fun showTrashIcons() {
        paletteViews.forEach {
            it.smallIconType = ColorPresetView.SmallIconType.TRASH
            it.invalidate()
        }
    }

    fun setOnItemClickListener(listener: (ColorPreset) -> Unit) {
        itemClickListener = listener
    }

    fun setPaletteOnePreset(preset: ColorPreset?) {
        binding.colorPreset1.colorPreset = preset
        // Keeps selectedPreset in step when the highlighted slot gets new content; a null preset
        // leaves the stored selection untouched.
        if (preset != null && binding.colorPreset1.isSelected) {
            selectedPreset = preset
        }
        binding.colorPreset1.invalidate()
    }

    fun setPaletteThreePreset(preset: ColorPreset?) {
        binding.colorPreset3.colorPreset = preset
        if (preset != null && binding.colorPreset3.isSelected) {
            selectedPreset = preset
        }
        binding.colorPreset3.invalidate()
    }

    fun setPaletteTwoPreset(preset: ColorPreset?) {
        binding.colorPreset2.colorPreset = preset
        if (preset != null && binding.colorPreset2.isSelected) {
            selectedPreset = preset
        }
        binding.colorPreset2.invalidate()

    }

    /**
     * Clears the highlights and the flag but leaves selectedPreset and selectedView as they were.
     */
    fun deselectAll() {
        hasSelection = false
        binding.colorPreset1.isSelected = false
        binding.colorPreset2.isSelected = false
        binding.colorPreset3.isSelected = false
    }

    fun selectMatchingPreset(matchingPreset: ColorPreset): Boolean {
        // Presets are matched by their toSimpleString text, so distinct objects with equal text
        // count as a match.
        val matchingSimpleString = matchingPreset.toSimpleString()
        paletteViews.forEach { it.isSelected = false }
        var found = false
        // Every matching slot is highlighted, not just the first; selectedPreset and hasSelection
        // are not updated here.
        for (palette in paletteViews) {
            if (palette.colorPreset?.toSimpleString() == matchingSimpleString) {
                palette.apply {
                    isSelected = true
                    // Asks ancestor views to scroll the whole slot into view; passing false lets
                    // them scroll smoothly instead of jumping.
                    requestRectangleOnScreen(Rect(0, 0, width, height), false)
                }
                found = true
            }
        }
        return found
    }
}
