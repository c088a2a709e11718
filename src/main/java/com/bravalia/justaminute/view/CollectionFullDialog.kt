/*
 * Tells the user a collection is full and offers a button to go to the gallery. toPicker chooses
 * which collection the title names and is passed unchanged to the callback. The gallery button
 * runs the callback and then closes the dialog, while the close and dismiss buttons only close it.
 * show() first closes any dialog this instance already has open.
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
import com.bravalia.justaminute.R
import com.bravalia.justaminute.databinding.DialogPaletteCollectionFullBinding
import com.bravalia.justaminute.intents.Launcher

class CollectionFullDialog{

    private var dialog: Dialog? = null

    private fun onConfirmClicked(callback:(toPicker:Boolean)->Unit, toPicker:Boolean, view: View){
        // The callback runs before dismiss(), while the dialog is still showing.
        callback(toPicker)
        dismiss()
    }
    private fun onNeutralClicked(view: View){
        dismiss()
    }

    private fun onDismissClicked(view: View){
        dismiss()
    }

    fun dismiss() {
        dialog?.also { Launcher.dismissDialog(it) }
        dialog = null
    }

    fun show(activity: Activity, toPicker: Boolean, callback:(toPicker:Boolean)->Unit) {

        dismiss()

        val layoutInflator = LayoutInflater.from(activity)
        val rootView = layoutInflator.inflate(R.layout.dialog_palette_collection_full, null)
        DialogPaletteCollectionFullBinding.bindView(rootView).run {

            // The label goes into the title string's placeholder: toPicker true inserts "Picker",
            // and false inserts "Snap2Wear".
            title.text = String.format(
                    activity.getString(R.string.collection_full_dialog_title),
                    if(toPicker) "Picker" else "Snap2Wear"
            )

            goToGalleryButton.setOnClickListener { onConfirmClicked(callback,toPicker,it) }
            closeButton.setOnClickListener { onNeutralClicked(it) }
            dismissButton.setOnClickListener { onDismissClicked(it) }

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
