/*
 * Builds a non-cancelable, transparent-backed progress dialog under ProgressDialogStyle and
 * dismisses it defensively. Callers show the dialog themselves. dismissIfShowing skips dismissal
 * when the dialog's host activity is finishing or destroyed, and dismissDialog swallows any
 * exception that dismiss throws.
 */
package com.bravalia.justaminute.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatDialog
import com.bravalia.justaminute.R

class ProgressDialogs {
    companion object DialogHelper {
        @JvmStatic
        fun dismissDialog(dialog: AppCompatDialog) {
            try {
                dialog.dismiss()
            } catch (_: Exception) {
            }
        }

        @SuppressLint("InflateParams")
        @JvmStatic
        fun createProgressDialog(context: Context): AppCompatDialog {

            val themeWrapper = ContextThemeWrapper(context, R.style.ProgressDialogStyle)

            val alertDialog = AppCompatDialog(themeWrapper)
            // The layout is inflated with the caller's context and a null parent, so its root
            // layout params are not resolved against any parent, which is the lint warning
            // suppressed above.
            alertDialog.setContentView(
                LayoutInflater.from(context)
                    .inflate(R.layout.progress_dialog, null)
            )

            alertDialog.setCancelable(false)
            alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            return alertDialog
        }

        @JvmStatic
        fun dismissIfShowing(dialog: AppCompatDialog?) {
            if (dialog != null && dialog.isShowing) {
                // This unwraps only one ContextWrapper level. Only when that base is an Activity
                // is its finishing or destroyed state checked; otherwise the dialog is dismissed.
                val activityContext = (dialog.context as ContextWrapper).baseContext
                if (activityContext is Activity) {
                    if (activityContext.isFinishing || activityContext.isDestroyed) {
                        return
                    }
                }
                dismissDialog(dialog)
            }
        }
    }
}
