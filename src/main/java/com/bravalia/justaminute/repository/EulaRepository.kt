/*
 * Holds the EULA agreement flag as LiveData, seeded from SharedPreferences (false when absent) and
 * written back on each change.
 */
package com.bravalia.justaminute.repository

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

open class EulaRepository(sharedPrefs: SharedPreferences) {
    private val prefs = sharedPrefs

    private val agreedToEulaData = MutableLiveData(sharedPrefs.getBoolean("agreed_to_eula_bool", false))
    val agreedToEula: LiveData<Boolean> = agreedToEulaData

    fun setAgreedToEula(value: Boolean) {
        // setValue requires the main thread.
        agreedToEulaData.setValue(value)
        with (prefs.edit()) {
            putBoolean("agreed_to_eula_bool", value)
            apply()
        }
    }
}
