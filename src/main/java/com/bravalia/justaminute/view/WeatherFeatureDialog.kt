/*
 * Shows an information dialog about the weather feature, with an infographic loaded by Coil and an
 * upgrade prompt shown only to users without the premium version. showWeatherFeatureDialog assigns
 * binding before it calls hideUpgradeViews or showUpgradeViews, which need it. The close icon, the
 * dismiss button and the upgrade button all close the dialog, and the upgrade button then runs the
 * caller's callback.
 */
package com.bravalia.justaminute.view

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.appcompat.view.ContextThemeWrapper
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import com.bravalia.justaminute.R
import com.bravalia.justaminute.databinding.WeatherFeatureInfoBinding
import com.bravalia.justaminute.intents.Launcher

class WeatherFeatureDialog {
    /**
     * Reassigned on each show; reading it before the first showWeatherFeatureDialog throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: WeatherFeatureInfoBinding
    private var dialog: Dialog? = null

    fun dismissDialog() {
        dialog?.let {
            Launcher.dismissDialog(it)
        }
        dialog = null
    }

    private fun onCloseClick(v: View) {
        dismissDialog()
    }

    private fun onDismissClick(v: View) {
        dismissDialog()
    }

    private fun onUpgradeClick(upgrade: () -> Unit, v: View) {
        // The dialog closes before the upgrade callback runs, so anything the callback opens does
        // not appear behind it.
        dismissDialog()
        upgrade()
    }

    private fun hideUpgradeViews() {
        binding.premiumIcon.setGone()
        binding.premiumDisclaimer.setGone()
        binding.upgradeNowButton.setGone()
    }

    private fun showUpgradeViews() {
        binding.premiumIcon.setVisible()
        binding.premiumDisclaimer.setVisible()
        binding.upgradeNowButton.setVisible()
    }

    fun showWeatherFeatureDialog(activity: Activity, premiumVersion: Boolean,  upgradeCallback : () -> Unit) {
        dismissDialog()

        val messageView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_weather_feature_info, null)
        binding = WeatherFeatureInfoBinding.bind(messageView)
        // Load the weather infographic through the image loader
        val infographic = binding.weatherInfographic
        val imageLoader: ImageLoader = Coil.imageLoader(infographic.context)
        // The load is queued and runs asynchronously, so the dialog appears without waiting for
        // the image; the drawable resource id is the data and the infographic view is the target.
        imageLoader.enqueue(ImageRequest.Builder(infographic.context).data(R.drawable.weather).target(infographic).build())
        binding.closeIcon.setOnClickListener {
            onCloseClick(it)
        }
        binding.dismissButton.setOnClickListener {
            onDismissClick(it)
        }

        binding.upgradeNowButton.setOnClickListener {
            onUpgradeClick(upgradeCallback, it)
        }

        // When premiumVersion is true, the icon, disclaimer and upgrade button are all hidden;
        // when it is false, all three are shown.
        if (premiumVersion) {
            hideUpgradeViews()
        } else {
            showUpgradeViews()
        }

        dialog = Dialog(ContextThemeWrapper(activity, R.style.DialogStyle))
        dialog?.let { dialog ->
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // As in the watch dialogs, this must come before setContentView or Android throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(messageView)
            dialog.show()
        }
    }
}
