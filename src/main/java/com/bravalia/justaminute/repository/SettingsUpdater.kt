/*
 * Lists setters that change settings without messaging the watch: MainRepository has a public
 * method with the same name and parameter type for each, and each of those uses postValue, so it
 * may run off the main thread, and none of them calls send.
 */
package com.bravalia.justaminute.repository

import com.bravalia.justaminute.battery.ColorMode
import com.bravalia.justaminute.battery.DateTimeInfo
import com.bravalia.justaminute.battery.FontStyle
import com.bravalia.justaminute.battery.NotifyTarget

interface SettingsUpdater {
    fun setActiveBattDevice(mode: NotifyTarget)
    fun setAmbientBattDevice(mode: NotifyTarget)
    fun setHourlyVibrationLocal(enabled: Boolean)
    fun setShowSecondsTickerLocal(enabled: Boolean)
    fun setDateDisplayModeLocal(mode: DateTimeInfo)
    fun setAmbientDotsLocal (value: Boolean)
    fun setAmbientColorModeLocal(mode: ColorMode)
    fun setStatus(status: String)
    fun setDateDisplaySizeLocal(size: Int)
    fun setAnimationsEnabled(enabled: Boolean)
    fun setTwentyFourHourModeLocal(enabled: Boolean)
    fun setFontLocal(font: FontStyle)
}
