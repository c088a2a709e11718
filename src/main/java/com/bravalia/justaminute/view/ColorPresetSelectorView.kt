/*
 * Shows up to eight color presets in a horizontally scrolling row and tracks which one is
 * selected. Each preset view's touch listener routes events to handleTouch, which shrinks the view
 * on press. On release it plays a zoom-in whose listener does one of two things: a starred preset
 * goes to starredItemClickListener, and any other becomes the selection with its index reported to
 * itemClickListener. Callers fill the row with updatePresets and can move the selection with
 * setCurrentColorPreset or setSelectedWithPreset. The selection lives in selectedIndex and
 * selectedView, which the animation listener writes directly.
 */
package com.bravalia.justaminute.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.HorizontalScrollView
import androidx.databinding.DataBindingUtil
import com.bravalia.justaminute.R
import com.bravalia.justaminute.data.ColorPreset
import com.bravalia.justaminute.data.SingleColorStyle
import com.bravalia.justaminute.databinding.ColorPresetSelectorLayoutBinding

class ColorPresetSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val binding: ColorPresetSelectorLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.color_preset_selector_layout, this, true)
    /**
     * Index into presetViews of the selected preset; it stays -1 until setCurrentColorPreset or a
     * tap sets it, even though init marks the first view selected.
     */
    private var selectedIndex = -1
    private var defaultPreset: ColorPreset = ColorPreset(
        id = -1L,
        primaryColor = Color.WHITE,
        secondaryColor = 0xFF1E8EFF.toInt(),
        backgroundColorStyle = SingleColorStyle(Color.BLACK)
    )
    /**
     * The eight preset slots in display order; a slot's position here is the index stored in its
     * tag and passed to itemClickListener.
     */
    private val presetViews = listOf(
        binding.colorPresetView1,
        binding.colorPresetView2,
        binding.colorPresetView3,
        binding.colorPresetView4,
        binding.colorPresetView5,
        binding.colorPresetView6,
        binding.colorPresetView7,
        binding.colorPresetView8
    )
    var itemClickListener: ((Int) -> Unit)? = null
    var starredItemClickListener: ((ColorPreset?) -> Unit)? = null
    private var selectedView:ColorPresetView? = null

    init {
        presetViews.forEachIndexed { index, view ->
            setupPresetView(index, view)
        }
        // Only the first view is marked selected here; selectedIndex stays -1, so a later
        // setCurrentColorPreset(0) still runs instead of returning early.
        selectedView = presetViews[0]
        binding.colorPresetView1.isSelected = true
    }

    private fun isTouchInside(view: View, event: MotionEvent): Boolean {
        // The Rect is in parent coordinates while event.x and event.y are relative to the view, so
        // the view's offsets are added back. For a view spanning left 100 to right 150, a touch at
        // x 60 maps to 160 and falls outside.
        val rect = Rect(view.left, view.top, view.right, view.bottom)
        return rect.contains(view.left + event.x.toInt(), view.top + event.y.toInt())
    }

    /**
     * Set on ACTION_DOWN and cleared when a drag leaves the view, so ACTION_UP only selects when
     * the finger stayed inside.
     */
    private var pressed = false

    // Shrinks the preset while pressed and selects it on release; a drag outside cancels the press.
    private fun handleTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressed = true
                animateZoomOut(view)
            }

            MotionEvent.ACTION_MOVE -> {
                if (pressed && !isTouchInside(view, event)) {
                    animateZoomIn(view)
                    pressed = false
                }
            }

            MotionEvent.ACTION_UP -> {
                if (pressed) {
                    selectWithAnimation(view)
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                animateZoomIn(view)
            }

            else -> return false
        }
        // Returning true for the handled actions keeps the later MOVE and UP events of the same
        // gesture coming to this listener.
        return true
    }

    private fun animateZoomIn(view: View) {
        val zoomIn = AnimationUtils.loadAnimation(context, R.anim.zoom_in)
        view.startAnimation(zoomIn)

    }

    private fun animateZoomOut(view: View) {
        val zoomOut = AnimationUtils.loadAnimation(context, R.anim.zoom_out)
        view.startAnimation(zoomOut)
    }

    private fun selectWithAnimation(view: View) {
        val zoomIn = AnimationUtils.loadAnimation(context, R.anim.zoom_in)
        // The selection is applied when the zoom-in finishes, not at the moment of release.
        zoomIn.setAnimationListener(PresetSelectAnimationListener(view, this))
        view.startAnimation(zoomIn)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupPresetView(index: Int, view: View) {
        // The tag carries the slot index to the animation listener, which casts it back to Int.
        view.tag = index
        view.setOnTouchListener { v, event ->
            handleTouch(v, event)
        }
    }

    fun getCurrentColorPreset(): ColorPreset? {
        return presetViews[selectedIndex].colorPreset
    }

    fun getAllPresets(): List<ColorPreset?> =
        presetViews.map { it.colorPreset }

    fun clearSelection() {
        presetViews.forEach {
            it.isSelected = false
        }
    }

    fun updatePresets(newPresets: List<ColorPreset>) {
        presetViews.forEachIndexed { index, view ->
            if ( index < newPresets.size) {
                view.visibility = View.VISIBLE
                // Compares by id, counting an empty slot as -1L; a slot already showing a preset
                // with the same id keeps its current object.
                if (view.colorPreset?.id ?: -1L != newPresets[index].id) {
                    view.colorPreset = newPresets[index]
                    view.invalidate()
                }
            } else {
                // Slots past the end of the list are cleared and hidden; with three presets, slots
                // 3 to 7 become GONE.
                view.colorPreset = null
                view.visibility = View.GONE
                view.invalidate()
            }
        }
    }

    fun setCurrentColorPreset(index: Int) {
        // Returning early skips the scroll and selection swap when this index is already selected.
        if(selectedIndex ==index) return
        val view = presetViews[index]
        if (view != null) {
            selectedIndex = index
            // Scrolls the row so the whole slot is visible.
            view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), false)
            selectedView?.isSelected = false
            selectedView = view
            view.isSelected = true
        }
    }

    fun setOnItemClickListener(callback: (Int) -> Unit) {
        itemClickListener = callback
    }

    fun setOnStarredItemClickListener(callback: (ColorPreset?) -> Unit) {
        starredItemClickListener = callback
    }

    fun setSelectedWithPreset(preset: ColorPreset) {
        // Every slot is cleared before the ones with a matching preset id are marked; if none
        // match, nothing stays selected.
        clearSelection()
        presetViews.forEach { view ->
            if (view.colorPreset?.id == preset.id) {
                view.isSelected = true
                selectedView = view
                view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), false)
            }
        }
    }

    fun setStarOnAllButFirst(show: Boolean) {

        presetViews.forEach {
            view ->
            view.showStar = show
            view.invalidate()
        }
        // Runs after the loop so the first slot never shows a star, whatever show is.
        presetViews[0].showStar = false
        presetViews[0].invalidate()
    }

    // After the release animation, a starred preset goes to the starred listener; any other becomes the selection.
    private class PresetSelectAnimationListener(
        private val view: View,
        private val selector: ColorPresetSelectorView
    ) :
        Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {

        }

        override fun onAnimationEnd(animation: Animation) {
            // The cast holds because this listener is only created from touch handling on entries
            // of presetViews.
            val presetView = view as ColorPresetView
            if (presetView.showStar) {
                selector.starredItemClickListener?.invoke(presetView.colorPreset)
            } else {
                selector.selectedView?.isSelected = false
                selector.selectedView = presetView
                presetView.isSelected = true
                // The index comes from the tag set in setupPresetView.
                selector.selectedIndex = presetView.tag as Int
                selector.itemClickListener?.invoke(presetView.tag as Int)
            }
        }

        override fun onAnimationRepeat(animation: Animation) {

        }
    }
}
