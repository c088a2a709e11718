/*
 * A saturation and value picker: a touch on the root layout gives saturation from x and value from
 * y, and a circle thumb follows the finger through its margins. A touch passes from handleTouch to
 * updateSaturationValue, which stores both values, calls moveThumb and then the change listener
 * with false; release and cancel report true. travelX and travelY, the gaps between root and
 * swatch sizes, are measured after layout and used by the touch mapping and the setters. The
 * setters move the thumb without calling the listener.
 */
package com.bravalia.justaminute.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.bravalia.justaminute.R
import com.bravalia.justaminute.databinding.AbstractColorSwatchBinding

class SaturationValuePicker @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding: AbstractColorSwatchBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.saturation_value_picker, this, true)

    @SuppressLint("ClickableViewAccessibility")
    private fun init() {
        binding.rootLayout.setOnTouchListener { v, event ->
            handleTouch(v, event)
        }
        // Sizes are only known after layout
        binding.rootLayout.post {
            // Until this runs both gaps are 0, so earlier touches or setter calls compute as if
            // the swatch filled the root.
            travelX = binding.rootLayout.width - binding.colorSwatch.width
            travelY = binding.rootLayout.height - binding.colorSwatch.height
        }
    }

    private var travelX = 0
    private var travelY = 0
    private fun moveThumb(x: Float, y: Float) {
        // Only the right and bottom edges are limited: with the root 300 wide and the thumb 40, x
        // = 310 becomes 280 and the thumb's left margin 260.
        val localX = if (x > binding.rootLayout.width - binding.circleSelector.width / 2f) {
            binding.rootLayout.width - binding.circleSelector.width / 2f
        } else {
            x
        }
        val localY = if (y > binding.rootLayout.height - binding.circleSelector.height / 2f) {
            binding.rootLayout.height - binding.circleSelector.height / 2f
        } else {
            y
        }
        val thumbX = localX - (binding.circleSelector.width / 2f)
        val thumbY = localY - (binding.circleSelector.height / 2f)
        val layoutParams = binding.circleSelector.layoutParams as ViewGroup.MarginLayoutParams

        layoutParams.setMargins(thumbX.toInt(), thumbY.toInt(), 0, 0)
        binding.circleSelector.layoutParams = layoutParams
    }

    private var touchActive = false

    private fun handleTouch(v: View, event: MotionEvent): Boolean {
        var handled = true
        when (event.action) {

            // Coordinates are relative to the root layout, since the listener is set on it.
            MotionEvent.ACTION_DOWN -> {
                touchActive = true
                onPress(v)
                updateSaturationValue(event.x, event.y)
            }

            MotionEvent.ACTION_MOVE -> {
                updateSaturationValue(event.x, event.y)
            }

            MotionEvent.ACTION_CANCEL -> {
                onCancel(v)
            }

            MotionEvent.ACTION_UP -> {
                if (touchActive) {
                    onRelease(v)
                }
            }

            else -> {
                handled = false
            }
        }

        return handled
    }

    private fun onCancel(v: View) {
        changeListener?.invoke(true)
    }

    private fun onPress(v: View) {
        changeListener?.invoke(false)
    }

    private fun onRelease(v: View) {
        changeListener?.invoke(true)
    }

    private fun updateSaturationValue(x: Float, y: Float) {
        // With the root 300 wide, the swatch 260 and the thumb 40, travelX is 40, the swatch starts
        // 20 in, and x = 200 gives (200 - 20) / 260, about 0.69. Left of the swatch gives 0 and
        // right of it 1.
        saturation = ((x-(travelX/2f))/binding.colorSwatch.width).coerceIn(0f, 1f)
        // With the root 300 high, the swatch 260 and the thumb 40, travelY is 40 and y = 150 gives
        // 1 - (150 + 40 - 20) / 340 = 0.5; y = 0 gives about 0.94 and y = 300 about 0.06.
        value = 1f-((y+(travelY)-(binding.circleSelector.height/2f))/(binding.rootLayout.height+binding.circleSelector.height))

        moveThumb(x, y)
        changeListener?.invoke(false)
    }

    /**
     * Loads the swatch drawable, replaces the first colour of its hue_color gradient layer with
     * newColor, keeps the rest and sets the result as the swatch background. That layer must have
     * a colour array, or the !! throws.
     */
    fun setColor(newColor: Int) {
        val layer = ContextCompat.getDrawable(context, R.drawable.swatch) as LayerDrawable
        val hue = layer.findDrawableByLayerId(R.id.hue_color) as GradientDrawable

        val colorList = hue.colors
        colorList!![0] = newColor
        hue.setColors(colorList)
        binding.colorSwatch.background = layer
    }

    private var saturation = 0f
    val currentSaturation get() = saturation

    fun setCurrentSaturation(saturation: Float) {
        this.saturation = saturation

        // Both setters place the thumb from the stored saturation and value together, so they can
        // be called in either order. The thumb goes where a touch gives that saturation.
        val x = (travelX/2f) + (binding.colorSwatch.width * saturation)
        // With the swatch 260 high and the thumb 40, value 1 gives y = 20 and a top margin of 0;
        // value 0 gives y = 320, which moveThumb clamps to 280 on a root 300 high.
        val y = ((binding.colorSwatch.height+binding.circleSelector.height) * (1f-value)) + (binding.circleSelector.height/2f)

        moveThumb(x, y)
    }

    private var value = 0f
    val currentValue get() = value

    /**
     * Stores the value as given, with no clamping and no listener call.
     */
    fun setCurrentValue(value: Float) {
        this.value = value

        val x = (travelX/2f) + (binding.colorSwatch.width * saturation)
        val y = ((binding.colorSwatch.height+binding.circleSelector.height) * (1f-value)) + (binding.circleSelector.height/2f)

        moveThumb(x, y)
    }

    var changeListener: ((Boolean) -> Unit)? = null

    fun setOnChangeListener(callback: (Boolean) -> Unit) {
        changeListener = callback
    }

    init {
        init()
    }


}
