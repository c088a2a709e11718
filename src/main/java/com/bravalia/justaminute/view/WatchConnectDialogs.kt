/*
 * Shows one dialog at a time that asks the user to connect a watch, or to install, update or
 * activate the app on it. Each show method first dismisses any open dialog, inflates its layout,
 * wires its button and puts the view in a themed, untitled Dialog with a transparent background,
 * kept in the single dialog field. The install, update and activate buttons all lead to
 * openOnWatch, which sends this app's Play Store listing to the watch through RemoteIntent.
 * CallbackReceiver turns a failure reported by the watch into a warning toast. The connect button
 * leads to openWearApp, which launches the Wear OS companion app or opens its store page.
 */
package com.bravalia.justaminute.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.wearable.intent.RemoteIntent
import com.bravalia.justaminute.R
import com.bravalia.justaminute.databinding.AbstractConnectWatchDialogBinding
import com.bravalia.justaminute.databinding.ActivateOnWatchDialogBinding
import com.bravalia.justaminute.databinding.InstallOnWatchDialogBinding
import com.bravalia.justaminute.intents.Launcher
import java.lang.ref.WeakReference

class WatchConnectDialogs {
    /**
     * The dialog currently on screen; each show method and openOnWatch call dismissDialog first,
     * so a new dialog replaces the old one instead of stacking on it.
     */
    private var dialog: Dialog? = null

    @Suppress("unused")
    class CallbackReceiver(cb: () -> Unit, handler: Handler) : ResultReceiver(handler) {
        /**
         * The callback is held weakly, so it runs only if the lambda is still reachable when the
         * watch reports back.
         */
        private val callback: WeakReference<() -> Unit> = WeakReference(cb)

        /**
         * Every result code other than 1 is ignored, so a successful launch gives no further
         * feedback.
         */
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            // Result code 1 means the remote activity could not be started on the watch
            if (resultCode == 1) {
                callback.get()?.invoke()
            }
        }
    }

    /**
     * With no dialog open this only clears the field; the field is reset in both cases so the next
     * show starts clean.
     */
    fun dismissDialog() {
        dialog?.let {
            Launcher.dismissDialog(it)
        }
        dialog = null
    }

    private fun onConnectClick(activity: Activity, v: View) {
        openWearApp(activity)
    }

    private fun onInstallClick(activity: Activity, v: View) {
        openOnWatch(activity)
    }

    private fun onActivateClick(activity: Activity, v: View) {
        openOnWatch(activity)
    }

    private fun onUpdateClick(activity: Activity, v: View) {
        openOnWatch(activity)
    }

    fun showConnectDialog(activity: Activity) {
        dismissDialog()

        // Inflated without a parent because the view becomes the dialog's whole content.
        val messageView = LayoutInflater.from(activity).inflate(R.layout.dialog_connect_watch, null)
        AbstractConnectWatchDialogBinding.bind(messageView).openAndroidWearButton.setOnClickListener {
            onConnectClick(activity, it)
        }

        // The DialogStyle theme wraps the activity so the dialog takes its styling from that style
        // and not from the activity theme.
        dialog = Dialog(ContextThemeWrapper(activity, R.style.DialogStyle))
        dialog?.let { dialog ->
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Must come before setContentView, because Android throws once content has been added
            // to the window.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(messageView)
            dialog.show()
        }
    }

    fun showUpdateDialog(activity: Activity) {
        dismissDialog()

        val messageView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_install_on_watch, null)
        // Update and install share this layout; only the title, the button label and the click
        // handler differ.
        val binding = InstallOnWatchDialogBinding.bind(messageView)
        binding.title.setText(R.string.update_on_watch)
        binding.actionButton.setOnClickListener {
            onUpdateClick(activity, it)
        }
        binding.actionButton.setText(R.string.update_label)
        dialog = Dialog(ContextThemeWrapper(activity, R.style.DialogStyle))
        dialog?.let { dialog ->
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(messageView)
            dialog.show()
        }
    }

    fun showInstallDialog(activity: Activity) {
        dismissDialog()

        val messageView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_install_on_watch, null)
        val binding = InstallOnWatchDialogBinding.bind(messageView)
        binding.title.setText(R.string.install_on_watch)
        binding.actionButton.setOnClickListener {
            onInstallClick(activity, it)
        }
        binding.actionButton.setText(R.string.install)

        dialog = Dialog(ContextThemeWrapper(activity, R.style.DialogStyle))
        dialog?.let { dialog ->
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(messageView)
            dialog.show()
        }
    }

    fun showActivateDialog(activity: Activity) {
        dismissDialog()

        val messageView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_activate_on_watch, null)
        val binding = ActivateOnWatchDialogBinding.bind(messageView)
        binding.openOnWatchButton.setOnClickListener {
            onActivateClick(activity, it)
        }
        dialog = Dialog(ContextThemeWrapper(activity, R.style.DialogStyle))
        dialog?.let { dialog ->
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(messageView)
            dialog.show()
        }
    }

    private fun openOnWatch(activity: Activity) {
        // Closes the dialog before launching, so it is not left over the activity while the user
        // turns to the watch.
        dismissDialog()

        val packageName = activity.packageName
        val message = activity.resources.getString(R.string.opening_on_watch)
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()

        val intent = Intent(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(Uri.parse(String.format("market://details?id=%s", packageName)))

        // The intent is started on a connected watch, not on the phone; a failure comes back later
        // through CallbackReceiver, on the thread of the Handler passed here.
        RemoteIntent.startRemoteActivity(activity, intent, CallbackReceiver({
            Toast.makeText(activity, R.string.legacy_watch_warning, Toast.LENGTH_LONG).show()
        }, Handler()))
    }

    private fun openWearApp(activity: Activity) {
        // This toast is shown whichever branch follows.
        Toast.makeText(activity, R.string.connect_your_watch, Toast.LENGTH_LONG).show()
        activity.let {
            val packageManager = it.packageManager
            // When the package is installed but has no launch intent, nothing is started and no
            // message follows the first toast.
            if (Launcher.isPackageInstalled("com.google.android.wearable.app", packageManager)) {
                //Launch the wear app
                packageManager
                    .getLaunchIntentForPackage("com.google.android.wearable.app")
                    ?.let { appIntent ->
                        appIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        activity.startActivity(appIntent)
                    }
            } else {
                Toast.makeText(
                    activity,
                    "Install the Wear OS app to connect your watch",
                    Toast.LENGTH_LONG
                )
                    .show()
                // Without the companion app, the user is sent to its store page to install it.
                Launcher.openPlayStore(activity,"com.google.android.wearable.app")
            }
        }
    }
}
