/*
 * Provides a layout that shows the watch connection status as an icon and reacts to taps on it.
 * updateStatus maps a ConnectionState to a cross, a warning or a check mark. The check mark
 * appears only when the view model's saving flag is true; otherwise the warning is shown. The
 * cross and the warning both start a repeating pulse in watchJob on a main-thread scope, and the
 * check mark stops it. A tap opens a dialog from the injected WatchConnectDialogs that matches the
 * state, or, for a saved SUPPORTED state, shows a progress icon and syncs. mainViewModel must be
 * set for any state-dependent behaviour.
 */
package com.bravalia.justaminute.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import coil.load

import com.bravalia.justaminute.R
import com.bravalia.justaminute.databinding.WatchLayoutBinding
import com.bravalia.justaminute.intents.Launcher
import com.bravalia.justaminute.viewmodel.MainViewModel

import app.model.ConnectionState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ViewWatchConnectivity(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), KoinComponent {

    /**
     * Shows the status again once the pulse was stopped (by a detach, or for the check mark), so a
     * pulse that a detach stopped starts again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A null watchJob (no status shown yet) or one still running leaves the display as it is.
        if (watchJob?.isCancelled == true) mainViewModel?.let { updateStatus(it.connectionState) }
    }

    /**
     * Dismiss the dialog before detaching so it does not stay open for a view that is gone, and
     * stop the pulse, which would otherwise run on and hold the view.
     */
    override fun onDetachedFromWindow() {
        dialogConnectWatch.dismissDialog()
        watchJob?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Resolved lazily through Koin, which is why the class implements KoinComponent.
     */
    private val dialogConnectWatch: WatchConnectDialogs by inject()

    private val parentJob = Job()
    /**
     * The coroutines run on the main thread, so they can touch views directly.
     */
    private val scope = CoroutineScope(Dispatchers.Main + parentJob)

    /**
     * Holds the repeating pulse; each start cancels the previous one, so only one pulse runs.
     */
    private var watchJob: Job? = null
    /**
     * Holds the two-second wait that ends the progress icon.
     */
    private var progressJob: Job? = null

    private val binding: WatchLayoutBinding
    /**
     * Both animations are loaded once and reused by every pulse.
     */
    private val zoomOutAnimation =
        AnimationUtils.loadAnimation(
            context, R.anim.zoom_out_watch_icon
        )
    private val zoomInAnimation =
        AnimationUtils.loadAnimation(
            context, R.anim.zoom_in_watch_icon
        )
    /**
     * While this is null, a tap reads a null state, falls to the else branch and opens the connect
     * dialog.
     */
    var mainViewModel: MainViewModel? = null

    /**
     * SUPPORTED goes through showCheckMark, which can still end in showWarning. Any state not
     * listed shows the cross.
     */
    fun updateStatus(state: ConnectionState) {
        when (state) {
            ConnectionState.CONNECTED_NOT_ACTIVE -> showWarning()
            ConnectionState.CONNECTED -> showWarning()
            ConnectionState.UNSUPPORTED -> showWarning()
            ConnectionState.SUPPORTED -> showCheckMark()
            else -> showNotConnected()
        }
    }


    init {
        // attachToRoot is true, so the inflated children are added to this view itself.
        binding =
            DataBindingUtil.inflate(
                (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater),
                R.layout.view_watch_connectivity, this, true
            )

        // showProgress replaces this listener for two seconds and then puts it back.
        binding.rootLayout.setOnClickListener {
            onIconClicked()
        }


    }

    private fun showNotConnected() {

        binding.watchStatusMarkSmaller.setGone()
        binding.watchStatusMarkBigger.setVisible()
        binding.watchStatusMarkBigger.load(R.drawable.ic_clear_white)

        watchJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        watchJob = scope.launch {
            while (isActive) {
                animateViewSuspend(binding.watchLayout)
                delay(2_000)
            }
        }
    }

    private fun showProgress() {

        // An empty listener swallows taps, so a second sync cannot start during the progress
        // display.
        binding.rootLayout.setOnClickListener { }
        binding.watchStatusMarkBigger.setGone()
        binding.watchStatusMarkSmaller.setVisible()
        binding.watchStatusMarkSmaller.load(R.drawable.progress)

        progressJob?.let {
            if (it.isActive)
                it.cancel()
        }
        // Cancelling the previous job ensures that only the latest wait restores the tap handler.
        progressJob = scope.launch {
            delay(2000)

            binding.rootLayout.setOnClickListener {
                onIconClicked()
            }
            // Redraws from the current state, which replaces the progress icon. If the view model
            // is null, the progress icon stays.
            mainViewModel?.let { updateStatus(it.connectionState) }
        }

    }

    private fun showCheckMark() {
        val savingFlagState = mainViewModel?.savingFlagState
        // A null view model or a null flag value counts as not saved, which leads to the warning.
        val isSaved = savingFlagState?.value ?: false
        if (isSaved.not()) {
            showWarning()
        } else {
            dialogConnectWatch.dismissDialog()
            binding.watchStatusMarkBigger.setGone()
            binding.watchStatusMarkSmaller.setVisible()

            binding.watchStatusMarkSmaller.load(R.drawable.ic_check_mark)

            // The stopped job is what onAttachedToWindow later sees as cancelled.
            watchJob.let {
                if (it?.isActive == true)
                    it.cancel()
            }
        }
    }

    private fun showWarning() {

        binding.watchStatusMarkBigger.setGone()
        binding.watchStatusMarkSmaller.setVisible()

        binding.watchStatusMarkSmaller.load(R.drawable.ic_warning_edit)


        // Cancelling a finished or null job has no effect, so no isActive check is needed here.
        watchJob.let { it?.cancel() }
        watchJob = scope.launch {
            while (isActive) {
                animateViewSuspend(binding.watchLayout)
                delay(2_000)
            }
        }
    }


    private fun onIconClicked() {
        when (mainViewModel?.connectionState) {
            ConnectionState.CONNECTED_NOT_ACTIVE ->
                Launcher.findActivity(context)?.let {
                    dialogConnectWatch.showActivateDialog(it)
                }
            ConnectionState.UNSUPPORTED ->
                Launcher.findActivity(context)?.let {
                    dialogConnectWatch.showUpdateDialog(it)
                }
            ConnectionState.CONNECTED ->
                Launcher.findActivity(context)?.let {
                    dialogConnectWatch.showInstallDialog(it)
                }
            ConnectionState.SUPPORTED -> {
                // The null-view-model fallback of true cannot apply here, because reaching
                // SUPPORTED needs a non-null view model. A null flag value therefore counts as not
                // saved.
                val saveFlag = mainViewModel?.let { it.savingFlagState?.value ?: false } ?: true
                if (!saveFlag) {
                    Launcher.findActivity(context)?.let {
                        dialogConnectWatch.showActivateDialog(
                            it
                        )
                    }
                } else {
                    // The progress icon and the disabled taps go up before the sync starts.
                    showProgress()
                    Launcher.findActivity(context)?.let {
                        Toast.makeText(it, "sending all settings to watch", Toast.LENGTH_SHORT)
                            .show()
                    }
                    mainViewModel?.syncAllToWatch()
                }
            }
            else -> Launcher.findActivity(context)?.let { dialogConnectWatch.showConnectDialog(it) }
        }
    }


    // Pulses the view twice (zoom in, zoom out); not cancelled midway so it always ends zoomed out.
    private suspend fun animateViewSuspend(view: View) = withContext(NonCancellable) {
        // The three 200 ms delays plus the caller's 2_000 ms delay make pulses start about 2.6 s
        // apart.
        view.startAnimation(zoomInAnimation)
        delay(200)
        view.startAnimation(zoomOutAnimation)
        delay(200)
        view.startAnimation(zoomInAnimation)
        delay(200)
        // No delay follows, so this zoom-out plays during the caller's 2_000 ms delay.
        view.startAnimation(zoomOutAnimation)
    }

    companion object


}
