/*
 * Shows an info dialog about a fitness feature, with an image loaded through Coil and optional
 * upgrade content. show() stores the view binding in a field before the helper methods use it to
 * show or hide the upgrade icon, disclaimer and button together. The upgrade button closes the
 * dialog and then runs the caller's callback. The close and later buttons only close it.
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
import coil.imageLoader
import coil.request.ImageRequest
import com.bravalia.justaminute.R
import com.bravalia.justaminute.databinding.AbstractFitnessFeatureInfoBinding
import com.bravalia.justaminute.intents.Launcher

class FitnessFeatureDialog{

    private var dialog: Dialog? = null

    /**
     * This is set in show(). The show and hide helpers read it, so calling them before show()
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: AbstractFitnessFeatureInfoBinding

    private fun onCloseClicked(view: View){
        dismiss()
    }

    private fun onLaterClicked(view: View){
        dismiss()
    }
    private fun onUpgradeClicked(upgradeCallback:()->Unit,view: View){
        // The dialog closes first, so it is no longer showing when the upgrade callback starts.
        dismiss()
        upgradeCallback()
    }

    private fun showUpgradeContent(){
        binding.premiumIcon.setVisible()
        binding.premiumDisclaimer.setVisible()
        binding.upgradeNowButton.setVisible()
    }

    private fun hideUpgradeContent(){
        binding.premiumIcon.setGone()
        binding.premiumDisclaimer.setGone()
        binding.upgradeNowButton.setGone()
    }

    fun dismiss() {
        dialog?.also { Launcher.dismissDialog(it) }
        dialog = null
    }

    fun show(activity: Activity, upgradeRequired: Boolean, upgradeCallback:()->Unit) {

        dismiss()

        val layoutInflator = LayoutInflater.from(activity)
        val rootView = layoutInflator.inflate(R.layout.dialog_fitness_feature_info, null)
        binding = AbstractFitnessFeatureInfoBinding.bind(rootView)

        binding.run {

            // enqueue loads the drawable in the background, so the image may appear after the
            // dialog is already visible.
            infographic.context.imageLoader.enqueue(
                    ImageRequest.Builder(infographic.context)
                            .data(R.drawable.fitness_goal_on_watch)
                            .target(infographic)
                            .build()
            )

            closeX.setOnClickListener { onCloseClicked(it) }
            dismissButton.setOnClickListener { onLaterClicked(it) }
            upgradeNowButton.setOnClickListener { onUpgradeClicked(upgradeCallback,it) }

            // When upgradeRequired is false, all three upgrade views are hidden. When it is true,
            // all three are shown.
            if (!upgradeRequired){
                hideUpgradeContent()
            }
            else{
                showUpgradeContent()
            }

            dialog = Dialog(ContextThemeWrapper(activity, R.style.DialogStyle))
            dialog?.run {
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(rootView)
                show()
            }
        }
    }
}
