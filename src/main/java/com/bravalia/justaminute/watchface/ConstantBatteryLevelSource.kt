/*
 * Stub source that always reports 95 for any device and never reports charging.
 */
package com.bravalia.justaminute.watchface

import com.bravalia.justaminute.battery.NotifyTarget

class ConstantBatteryLevelSource : BatteryLevelSource {
    override fun getIsCharging(): Boolean {
        return false
    }

    override fun getBatteryLevel(batteryDevice: NotifyTarget): Int {
        return 95
    }
}
