/*
 * Starts outside screens from any Context and wraps platform calls that can throw, so failures
 * become a boolean, a toast, a log entry, or nothing at all. Web and store launches set
 * FLAG_ACTIVITY_NEW_TASK, which lets a non-Activity context start them. Context lookup walks
 * wrapper chains down to an Activity.
 */
package com.bravalia.justaminute.intents

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

object Launcher {


    @JvmStatic
    fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            // Only whether the lookup succeeds matters. A NameNotFoundException means the package
            // is not installed.
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun openWebPage(context: Context, uri: String) {
        val webpage: Uri = Uri.parse(uri)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = webpage
        // Assigning flags replaces any flags already set, so only NEW_TASK remains.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            context.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(
                context,
                "A browser is required",
                Toast.LENGTH_SHORT
            ).show()
        } catch (ex: Exception) {
            // Any other launch failure is recorded to Crashlytics and logcat and is not rethrown,
            // so the caller carries on.
            Firebase.crashlytics.log("Caught and swallowing exception trying to load web page " + uri)
            Firebase.crashlytics.recordException(ex)
            Log.e("sds.pwc", "Caught and swallowing exception trying to load web page " + uri, ex)
        }
    }

    // we wanna restack the play store, too - so the code here opens the play store app,
    // or the play store web page if the app isn't there
    @JvmStatic
    fun openPlayStore(context: Context, appPackageName: String) {
        var intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$appPackageName")
        )
        // Lists every activity that handles the market URI. Only the activity owned by
        // com.android.vending is chosen, and other handlers of market links are skipped.
        val otherApps = context.packageManager.queryIntentActivities(intent, 0)
        var launched = false
        for (otherApp in otherApps) {
            if (otherApp.activityInfo.applicationInfo.packageName == "com.android.vending") {
                val otherAppActivity = otherApp.activityInfo
                val componentName = ComponentName(
                    otherAppActivity.applicationInfo.packageName,
                    otherAppActivity.name
                )

                addIntentFlags(intent)
                intent.component = componentName
                context.startActivity(intent)
                launched = true
                break
            }
        }
        // If no matching activity was found, the same listing opens over https in whatever handles
        // that link.
        if (!launched) {
            intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            )
            addIntentFlags(intent)
            context.startActivity(intent)
        }
    }

    /**
     * NEW_TASK lets a non-Activity context launch the store. RESET_TASK_IF_NEEDED and CLEAR_TOP
     * reuse an existing task and close activities above the target. INCLUDE_STOPPED_PACKAGES lets
     * intent matching include stopped apps.
     */
    fun addIntentFlags(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
    }

    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        // Recurses through each ContextWrapper's baseContext until it finds an Activity. A null
        // context or one that is not a wrapper ends the search with null.
        if (context == null) return null
        if (context !is ContextWrapper) return null
        if (context is Activity) return context
        return findActivity(context.baseContext)
    }

    @JvmStatic
    fun dismissDialog(dialog : Dialog){
        // The isShowing check skips dialogs that are already closed, and any exception thrown
        // while dismissing is dropped.
        try {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        } catch (e: Exception) {
            // Eat it
        }
    }
}
