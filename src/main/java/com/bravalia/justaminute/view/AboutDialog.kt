/*
 * Builds and shows an about dialog with the phone app's version name, the watch version, a sign-up
 * link and a close button. show() first closes any dialog this instance already has open, then
 * inflates and fills the layout and keeps the new Dialog in a field so dismiss() can close it
 * later. The watch version view is also kept, so setWatchVersion() can update the text while the
 * dialog is open. Every key event is consumed, and only back closes the dialog.
 */
package com.bravalia.justaminute.view

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.bravalia.justaminute.R
import com.bravalia.justaminute.battery2.AppVersion
import com.bravalia.justaminute.databinding.AboutDialogBinding
import com.bravalia.justaminute.intents.Launcher
import org.koin.core.component.KoinComponent

class AboutDialog : KoinComponent {

    /**
     * The dialog currently open from this instance, or null when none is open, so dismiss() can
     * run more than once.
     */
    private var dialog: Dialog? = null
    /**
     * Stays null until the first show(), so setWatchVersion() does nothing before then.
     */
    private var watchVersionView: TextView? = null

    private fun isMeaningful(watchVersionInfo: String): Boolean {
        // Both an empty string and the literal text "null" count as no version, and show()
        // displays the unknown text instead.
        return watchVersionInfo != "" && watchVersionInfo != "null"
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onSignupClicked(activity: ActivityMain,view: View) {
        Launcher.openWebPage(activity, "https://link.example/jam-signup")
    }


    private fun onKeyDismiss(dialog: DialogInterface, key: Int, event: KeyEvent): Boolean {
        // If they press back, dismiss the dialog.
        if (key == KeyEvent.KEYCODE_BACK){
            dialog.dismiss()
        }
        // Returning true for every key, not only back, marks all key events as handled by this
        // dialog.
        return true
    }

    fun dismiss() {
        dialog?.also { Launcher.dismissDialog(it) }
        // Clearing the field makes a second call a no-op.
        dialog = null
    }

    fun setWatchVersion(watchVersion: String){
        watchVersionView?.text = watchVersion
    }

    fun show(activity: ActivityMain, watchVersionInfo: String) {

        // Closes the previous dialog so each instance has at most one open.
        dismiss()

        val layoutInflator = LayoutInflater.from(activity)
        val rootView = layoutInflator.inflate(R.layout.dialog_about, null)

        AboutDialogBinding.bind(rootView).run {

            val versionName = AppVersion.getVersionName(activity.baseContext)
            // An empty version name falls back to the localized unknown text.
            mobileVersion.text = versionName.ifEmpty { activity.getString(R.string.unknown) }

            watchVersionView = watchVersion

            watchVersionView!!.text = if (isMeaningful(watchVersionInfo) ){
                watchVersionInfo
            }
            else{
                activity.getString(R.string.unknown)
            }

            cancelButton.setOnClickListener { onCloseClicked(it) }
            signUpText2.setOnClickListener { onSignupClicked(activity,it) }

            // The theme wrapper applies DialogStyle to the new dialog.
            dialog = Dialog(ContextThemeWrapper(activity, R.style.DialogStyle))
            dialog?.run {
                window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                setOnKeyListener(DialogInterface.OnKeyListener{ dialog, key, event -> onKeyDismiss(dialog,key,event) })
                // Android requires window features to be requested before setContentView, so this
                // step must come before the next line.
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(rootView)
                show()
            }
        }
    }
}
