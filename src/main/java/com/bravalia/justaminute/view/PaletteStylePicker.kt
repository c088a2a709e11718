/*
 * A row of three tappable selectors for the background mode SOLID, LINEAR or RADIAL. A click goes
 * through selectStyle, which first redraws all three selectors with applyStyle and then passes the
 * mode to itemClickListener. The chosen mode is kept only in the selectors' backgrounds; the view
 * holds no field for it.
 */
package com.bravalia.justaminute.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.bravalia.justaminute.R
import com.bravalia.justaminute.databinding.DividedLayoutBinding
import com.bravalia.justaminute.view.palette.BackgroundPicker

class PaletteStylePicker @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding: DividedLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.palette_style_picker, this, true)

    @SuppressLint("ClickableViewAccessibility")
    private fun init() {
        // Each click listener ignores the clicked view and passes its own fixed mode.
        binding.solidGradientSelector.setOnClickListener { v ->
            selectStyle(BackgroundPicker.BackgroundMode.SOLID)
        }
        binding.linearGradientSelector.setOnClickListener { v ->
            selectStyle(BackgroundPicker.BackgroundMode.LINEAR)
        }
        binding.radialGradientSelector.setOnClickListener { v ->
            selectStyle(BackgroundPicker.BackgroundMode.RADIAL)
        }
    }

    /**
     * Marks exactly one selector as selected and resets the other two. It does not call the
     * listener, so it can restore a saved style without firing a callback.
     */
    fun applyStyle(style: BackgroundPicker.BackgroundMode) {
        // Each branch sets all three backgrounds, so the result does not depend on the previous
        // selection.
        when (style) {
            // For SOLID the solid selector gets linear_selector_selected, while the other two get
            // gradient_selector and radial_selector.
            BackgroundPicker.BackgroundMode.SOLID -> {
                binding.solidGradientSelector.background = ContextCompat.getDrawable(context, R.drawable.linear_selector_selected)
                binding.linearGradientSelector.background = ContextCompat.getDrawable(context, R.drawable.gradient_selector)
                binding.radialGradientSelector.background = ContextCompat.getDrawable(context, R.drawable.radial_selector)
            }

            BackgroundPicker.BackgroundMode.LINEAR -> {
                binding.solidGradientSelector.background = ContextCompat.getDrawable(context, R.drawable.linear_selector)
                binding.linearGradientSelector.background = ContextCompat.getDrawable(context, R.drawable.gradient_selector_selected)
                binding.radialGradientSelector.background = ContextCompat.getDrawable(context, R.drawable.radial_selector)
            }

            BackgroundPicker.BackgroundMode.RADIAL -> {
                binding.solidGradientSelector.background = ContextCompat.getDrawable(context, R.drawable.linear_selector)
                binding.linearGradientSelector.background = ContextCompat.getDrawable(context, R.drawable.gradient_selector)
                binding.radialGradientSelector.background = ContextCompat.getDrawable(context, R.drawable.radial_selector_selected)
            }
        }
    }

    /**
     * Null until set; clicks then still redraw the selectors but report nothing.
     */
    var itemClickListener: ((BackgroundPicker.BackgroundMode) -> Unit)? = null

    /**
     * The look is updated before the listener runs, so the listener sees the new selection already
     * drawn.
     */
    private fun selectStyle(style: BackgroundPicker.BackgroundMode): Boolean {
        applyStyle(style)
        itemClickListener?.invoke(style)
        return true
    }

    /**
     * Replaces any earlier listener, the same as assigning itemClickListener.
     */
    fun setOnItemClickListener(callback: (BackgroundPicker.BackgroundMode) -> Unit) {
        itemClickListener = callback
    }

    /**
     * Runs after the binding property is set, since Kotlin runs property initializers and init
     * blocks in order.
     */
    init {
        init()
    }


}
