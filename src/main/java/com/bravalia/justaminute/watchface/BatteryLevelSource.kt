/*
 * Supplies a battery level for a NotifyTarget and a charging state.
 */
package com.bravalia.justaminute.watchface

import com.bravalia.justaminute.battery.NotifyTarget

interface BatteryLevelSource {
    fun getBatteryLevel(batteryDevice: NotifyTarget): Int
    fun getIsCharging(): Boolean
}
