/*
 * A vertical hue slider: touches on the card view become a hue, and the circle thumb moves to the
 * touch point through its left and top margins. A touch passes from handleTouch to updateHue,
 * which stores the hue, calls moveThumb and then the change listener. The listener gets false
 * while a gesture runs and true when it ends by release or cancel. setCurrentHue places the thumb
 * from code and calls no listener.
 */
package com.bravalia.justaminute.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.bravalia.justaminute.R
import com.bravalia.justaminute.databinding.HuePickerBaseBinding

class HuePicker @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding: HuePickerBaseBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.hue_picker, this, true)

    @SuppressLint("ClickableViewAccessibility")
    private fun init() {
        binding.huePickerCardView.setOnTouchListener { v, event ->
            handleTouch(v, event)
        }
    }

    private fun moveThumb(y: Float) {
        // x centres the thumb across the bar: with the card 60 wide and the thumb 20, x = 30 - 10
        // = 20.
        val x = binding.huePickerCardView.width / 2f - binding.circleSelector.width / 2f
        // Only the lower end is limited: with the card 300 high and the thumb 20, y = 320 becomes
        // 290, so the thumb's centre stops half a thumb above the bottom.
        val localY = if (y > binding.huePickerCardView.height - binding.circleSelector.height / 2f) {
            binding.huePickerCardView.height - binding.circleSelector.height / 2f
        } else {
            y
        }
        val thumbY = localY - (binding.circleSelector.height/2f)
        val layoutParams = binding.circleSelector.layoutParams as ViewGroup.MarginLayoutParams

        layoutParams.setMargins(x.toInt(), thumbY.toInt(), 0, 0)
        // Assigning the params back makes the view lay out again with the new margins.
        binding.circleSelector.layoutParams = layoutParams
    }

    private var touchActive = false

    private fun handleTouch(v: View, event: MotionEvent): Boolean {
        var handled = true
        // Any action other than these four, such as a second finger going down, returns false.
        when (event.action) {

            MotionEvent.ACTION_DOWN -> {
                touchActive = true
                onPress(v)
                updateHue(event.x, event.y)
            }

            MotionEvent.ACTION_MOVE -> {
                updateHue(event.x, event.y)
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

    private fun onRelease(v: View) {
        changeListener?.invoke(true)
    }

    // The top of the bar maps to 360 degrees, the bottom towards 0
    private fun updateHue(x:Float, y:Float) {
        // y = 0 gives 360 and y = height gives 0.01; y = height / 2 gives about 180. A finger
        // above or below the bar gives the hue of that end.
        hue = (360f-((y / binding.huePickerCardView.height) * 359.99f)).coerceIn(0.01f, 360f)
        moveThumb(y)
        changeListener?.invoke(false)
    }

    private fun onCancel(v: View) {
        changeListener?.invoke(true)
    }

    private fun onPress(v: View) {
        changeListener?.invoke(false)
    }

    /**
     * Starts at 0, below the 0.01 that touches can give, until a touch or setCurrentHue sets it.
     */
    private var hue = 0f
    val currentHue get() = hue

    /**
     * Inverts updateHue without clamping: hue 360 gives y = 0, and on a bar 300 high hue 180 gives
     * about 150. Before layout the height is 0, so the thumb is placed as for the top.
     */
    fun setCurrentHue(hue: Float) {
        this.hue = hue

        val percent = (360f - hue)/359.99f
        val y = binding.huePickerCardView.height * percent

        moveThumb(y)
    }


    var changeListener: ((Boolean) -> Unit)? = null
    fun setOnChangeListener(callback: (Boolean) -> Unit) {
        changeListener = callback
    }

    init {
        init()
    }


}
