/*
 * Shows a splash screen with a spinning indicator, then after a short pause opens either the main
 * screen or the privacy screen, depending on the policy status. onCreate starts the animation, and
 * onResume launches the delayed navigation in a coroutine. onPause cancels that coroutine, so
 * leaving the screen during the pause prevents navigation. job is shared by onResume and onPause
 * and is first set in onResume.
 */
package com.bravalia.justaminute.view

import android.animation.ObjectAnimator
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import com.bravalia.justaminute.R
import com.bravalia.justaminute.databinding.AbstractGuidedImageBinding
import com.bravalia.justaminute.viewmodel.PolicyViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class ActivitySplash : AppCompatActivity() {

    private val viewModel : PolicyViewModel by viewModel()
    private lateinit var binding : AbstractGuidedImageBinding
    private lateinit var job: Job
    private var watchGraphic: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.splash_jam)
        watchGraphic = binding.watchGraphic

        // One full turn takes 1400 ms at constant speed and restarts forever, so the spin never
        // visibly pauses.
        val animator = ObjectAnimator.ofFloat(binding.splashProgressIndicator, "rotation", 0f, 360f).apply {
            duration = 1400L
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
        }
        animator.start()
    }

    override fun onResume() {
        super.onResume()
        // The flag is read once, before the delay. A later change to policyStatus does not
        // affect this launch.
        val flag = viewModel.policyStatus.value ?: false
        job = lifecycleScope.launch(Dispatchers.Default) {
            // whenResumed suspends the block while the activity is not resumed.
            whenResumed {
                // The screen waits 800 ms before routing.
                delay(800)
                if (flag) openMainActivity()
                else openPrivacyActivity()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancelling interrupts the delay, so no screen opens from this launch. The next onResume
        // starts a new job.
        if (job.isActive) job.cancel()
    }

    private fun openMainActivity() {
        val intent = Intent(this, ActivityMain::class.java)
        // Marks the launch of the main screen as coming from this screen.
        intent.putExtra("from_splash_bool", true)
        startActivity(intent)
        // Back from the main screen leaves the app rather than returning here.
        finish()
    }

    /**
     * This screen is not finished here, so it stays in the back stack behind the privacy screen.
     */
    private fun openPrivacyActivity() {
        val privacyIntent = Intent( this, ActivityPrivacy::class.java)
        val options : Bundle? = ActivityOptions.makeSceneTransitionAnimation(this).toBundle()
        startActivity(privacyIntent, options)
    }
}
