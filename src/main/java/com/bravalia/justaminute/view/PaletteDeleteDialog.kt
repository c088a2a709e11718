/*
 * Asks the user to confirm deleting a list of color presets. For one or two presets, it previews
 * them and shows a short description. For three or more, it hides the preview and shows the count
 * in the text. For an empty list, it shows nothing. Delete passes the same presets and fromPicker
 * flag to the callback and then closes the dialog. The other two buttons only close it.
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
import com.bravalia.justaminute.data.ColorPreset
import com.bravalia.justaminute.databinding.AbstractPaletteDeleteConfirmBinding
import com.bravalia.justaminute.intents.Launcher

class PaletteDeleteDialog{

    private var dialog: Dialog? = null

    private fun onDeleteClicked(deleteCallback:(fromPicker:Boolean,presets:List<ColorPreset>)->Unit, fromPicker:Boolean, presets:List<ColorPreset>, view: View){
        // The callback gets exactly the list and flag that show() received, and it runs before the
        // dialog closes.
        deleteCallback(fromPicker,presets)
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

    fun show(activity: Activity, presets: List<ColorPreset>, fromPicker:Boolean, deleteCallback:(fromPicker:Boolean,presets:List<ColorPreset>)->Unit) {

        dismiss()

        val layoutInflator = LayoutInflater.from(activity)
        val rootView = layoutInflator.inflate(R.layout.dialog_palette_delete_confirm, null)
        AbstractPaletteDeleteConfirmBinding.bind(rootView).run {

            // Example: with 2 presets, both previews are filled. With 5, the preview is hidden and
            // 5 is formatted into the text.
            when (val numPresets = presets.size){
                1 ->{
                    palettePreviewLayout.setVisible()
                    description.text = activity.getString(R.string.delete_one_or_two_palettes)
                    colorPresetView1.colorPreset = presets[0]
                    // invalidate() makes the view redraw with the newly assigned preset.
                    colorPresetView1.invalidate()
                    // Only one preset exists, so the second preview slot is hidden.
                    colorPresetView2.setGone()
                }
                2 ->{
                    palettePreviewLayout.setVisible()
                    description.text = activity.getString(R.string.delete_one_or_two_palettes)
                    colorPresetView1.colorPreset = presets[0]
                    colorPresetView1.invalidate()
                    colorPresetView2.setVisible()
                    colorPresetView2.colorPreset = presets[1]
                    colorPresetView2.invalidate()
                }
                in 3..Int.MAX_VALUE ->{
                    palettePreviewLayout.setGone()
                    description.text = String.format(
                            activity.getString(R.string.delete_more_than_2_palettes),
                            numPresets)
                }
                else ->{
                    // Only size 0 reaches here. Returning skips the listeners and dialog creation,
                    // so nothing is shown.
                    dismiss()
                    return
                }
            }

            deleteButton.setOnClickListener { onDeleteClicked(deleteCallback,fromPicker,presets,it) }
            closeX.setOnClickListener { onNeutralClicked(it) }
            dismissButton.setOnClickListener { onDismissClicked(it) }

            // The dialog is built only after the text and previews match the preset count.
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
