/*
 * Switches between active and ambient modes. Each throttled tap flips isActiveMode, swaps the sun
 * and moon icons, shows a short status label and reports the new mode through the callback. Label
 * coroutines run on the main thread in a scope whose job is cancelled when the view detaches.
 */
package com.bravalia.justaminute.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravalia.justaminute.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ViewActiveAmbientToggle(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private var modeCallback: ConnectWatchCallback? = null
    private val activeModeImage: ImageView
    private val ambientModeImage: ImageView
    private val statusText: TextView
    private val toggleLayout: View
    /**
     * Starts in active mode, so the first tap switches to ambient and calls onDismiss.
     */
    private var isActiveMode = true
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    private var labelJob: Job? = null
    /**
     * Chains label coroutines so each new label waits until the earlier one has been cancelled and
     * has finished.
     */
    private var previousLabelJob: Job? = null
    private var fadeAnimation: AlphaAnimation? = null

    init {
        inflate(context, R.layout.view_active_ambient_toggle, this)
        activeModeImage = findViewById(R.id.active_mode_imageview)
        ambientModeImage = findViewById(R.id.ambient_mode_imageview)
        statusText = findViewById(R.id.active_ambient_status_textview)
        toggleLayout = findViewById(R.id.active_ambient_toggle_layout)
        toggleLayout.setThrottledClickListener { toggleMode() }
    }

    private fun showStatusLabel(
        text: String,
        view: View,
        delay: Long = 1000L
    ) {
        // The old job must be captured before labelJob is replaced, or the new coroutine could not
        // reach it.
        previousLabelJob = labelJob
        labelJob = scope.launch {
            // Wait for the previous label to finish before showing the new one
            previousLabelJob?.cancelAndJoin()
            // Stops a fade still running from the previous label before the text changes.
            fadeAnimation?.cancel()
            statusText.text = text
            view.setVisible()
            // The label stays fully visible for delay milliseconds, 1000 by default, before an 800
            // ms fade starts.
            delay(delay)
            fadeAnimation = AlphaAnimation(1f, 0f).apply { duration = 800 }
            view.postOnAnimation {
                statusText.setInvisible()
            }
            view.startAnimation(fadeAnimation)
        }
    }

    private fun toggleMode() {
        isActiveMode = !isActiveMode
        if (isActiveMode) {
            showActiveIcons()
            showStatusLabel("ACTIVE", statusText)
            // Active mode reports onConfirm and ambient mode reports onDismiss.
            modeCallback?.onConfirm()
        } else {
            showAmbientIcons()
            showStatusLabel("AMBIENT", statusText)
            modeCallback?.onDismiss()
        }
    }

    private fun showAmbientIcons() {
        activeModeImage.setImageResource(R.drawable.ic_sun_dim)
        ambientModeImage.setImageResource(R.drawable.ic_moon_bright)
    }

    private fun showActiveIcons() {
        activeModeImage.setImageResource(R.drawable.ic_sun_bright)
        ambientModeImage.setImageResource(R.drawable.ic_moon_dim)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the parent job also cancels any label coroutine still waiting in delay.
        job.cancel()
    }

    fun setCallback(callback: ConnectWatchCallback) {
        modeCallback = callback
    }

}
