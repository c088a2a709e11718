/*
 * Base for the battery-mode states. Each state fixes the NotifyTarget it stands for and picks its
 * successor from a watch mode.
 */
package com.bravalia.justaminute.battery2

import com.bravalia.justaminute.battery.ActiveAmbientMode
import com.bravalia.justaminute.battery.NotifyTarget

abstract class BattModeState(battDevice : NotifyTarget) {
    val device : NotifyTarget = battDevice

    abstract fun nextForWatch(watchBattMode: ActiveAmbientMode): BattModeState
}
