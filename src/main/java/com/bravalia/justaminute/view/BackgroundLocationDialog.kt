/*
 * Asks the user to allow automatic background location and reports the answer through a Boolean
 * callback. Allow passes true, and deny passes false. Back also passes false. Each of these paths
 * then closes the dialog. show() closes any earlier dialog first, then builds the new one with the
 * given title.
 */
package com.bravalia.justaminute.view

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.appcompat.view.ContextThemeWrapper
import com.bravalia.justaminute.R
import com.bravalia.justaminute.databinding.AbstractBackgroundLocationDialogBinding
import com.bravalia.justaminute.intents.Launcher
import android.content.DialogInterface

class BackgroundLocationDialog{

    private var dialog: Dialog? = null

    /**
     * The callback runs before the dialog closes.
     */
    private fun onAllowClicked(enableAutoLocationCallback: (Boolean) -> Unit,view: View){
        enableAutoLocationCallback(true)
        dismiss()
    }
    private fun onDenyClicked(enableAutoLocationCallback: (Boolean) -> Unit,view: View){
        enableAutoLocationCallback(false)
        dismiss()
    }

    private fun onKeyDenied(enableAutoLocationCallback: (Boolean) -> Unit, dialog: DialogInterface, key: Int, event: KeyEvent): Boolean {
        // They hit the back button, deny and dismiss
        if (key == KeyEvent.KEYCODE_BACK){
            enableAutoLocationCallback(false)
            dialog.dismiss()
        }
        // Returns true for every key, so keys other than back are swallowed and do nothing.
        return true
    }

    fun dismiss(){
        if (dialog!=null) Launcher.dismissDialog(dialog!!)
        dialog = null
    }

    fun show(activity: Activity, title: String, enableAutoLocationCallback: (Boolean) -> Unit) {

        dismiss()

        val layoutInflator = LayoutInflater.from(activity)
        val rootView = layoutInflator.inflate(R.layout.dialog_background_location, null)
        AbstractBackgroundLocationDialogBinding.bind(rootView).run {

            okButton.setOnClickListener { onAllowClicked(enableAutoLocationCallback,it) }
            dismissButton.setOnClickListener {onDenyClicked(enableAutoLocationCallback,it) }

            dialogTitleText.text = title

            // The DialogStyle theme is applied through the wrapper, with a transparent window
            // background and no title bar.
            dialog = Dialog(ContextThemeWrapper(activity, R.style.DialogStyle))
            dialog?.run {
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(rootView)
                show()
            }

            // The key listener is attached after show(), on the same dialog instance.
            dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, key, event -> onKeyDenied(enableAutoLocationCallback,dialog,key,event) })
        }
    }
}
