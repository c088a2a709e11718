/*
 * Reads this app's version name from the package manager and returns an empty string when the name
 * is null or the lookup fails.
 */
package com.bravalia.justaminute.battery2

import android.content.Context
import android.content.pm.PackageManager

class AppVersion(){
    companion object {

        @JvmStatic
        fun getVersionName(context: Context): String {
            try {
                return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "";
            } catch (ex: PackageManager.NameNotFoundException) {
                return ""
            }
        }
    }
}
