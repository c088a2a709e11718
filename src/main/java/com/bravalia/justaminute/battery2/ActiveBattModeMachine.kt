/*
 * Maps a phone battery mode and a watch battery mode to one NotifyTarget by stepping through a
 * small state machine of shared state objects. combine starts in offMode, takes one phone step and
 * then one watch step, and returns the device of the state it lands on. ACTIVE or BOTH switches
 * that device on, and any other mode leaves the current state unchanged.
 */
package com.bravalia.justaminute.battery2

import com.bravalia.justaminute.battery.ActiveAmbientMode
import com.bravalia.justaminute.battery.NotifyTarget

object ActiveBattModeMachine {

    /**
     * The four states are built once, and every transition returns one of these shared instances.
     */
    val offMode = OffMode()
    val watchMode = WatchMode()
    val phoneMode = PhoneMode()
    val bothMode = BothMode()

    /**
     * Example: phone ACTIVE and watch BOTH go from offMode to phoneMode to bothMode, giving BOTH.
     * Phone AMBIENT and watch ACTIVE go from offMode to offMode to watchMode, giving WATCH.
     */
    fun combine( phoneBattMode: ActiveAmbientMode, watchBattMode: ActiveAmbientMode) : NotifyTarget {
        val startingState = offMode.nextForPhone( phoneBattMode)
        return startingState.nextForWatch(watchBattMode).device
    }

    class OffMode : BattModeState(NotifyTarget.OFF) {
        /**
         * Only OffMode has a phone step, so combine must begin from offMode.
         */
        fun nextForPhone( phoneBattMode: ActiveAmbientMode) : BattModeState {
            return when (phoneBattMode) {
                ActiveAmbientMode.ACTIVE -> phoneMode
                ActiveAmbientMode.BOTH -> phoneMode
                else -> this
            }
        }

        override fun nextForWatch(watchBattMode: ActiveAmbientMode) : BattModeState {
            return when( watchBattMode) {
                ActiveAmbientMode.ACTIVE -> watchMode
                ActiveAmbientMode.BOTH -> watchMode
                else -> this
            }
        }
    }

    class WatchMode : BattModeState(NotifyTarget.WATCH) {
        /**
         * Setting the watch to OFF or AMBIENT returns to offMode. ACTIVE or BOTH keeps WATCH.
         */
        override fun nextForWatch(watchBattMode: ActiveAmbientMode) : BattModeState {
            return when( watchBattMode) {
                ActiveAmbientMode.OFF -> offMode
                ActiveAmbientMode.AMBIENT -> offMode
                else -> this
            }
        }
    }
    class PhoneMode : BattModeState(NotifyTarget.PHONE) {
        override fun nextForWatch(watchBattMode: ActiveAmbientMode) : BattModeState {
            return when( watchBattMode) {
                ActiveAmbientMode.ACTIVE -> bothMode
                ActiveAmbientMode.BOTH -> bothMode
                else -> this
            }
        }
    }
    class BothMode : BattModeState(NotifyTarget.BOTH) {
        override fun nextForWatch(watchBattMode: ActiveAmbientMode) : BattModeState {
            return when( watchBattMode) {
                // When the watch goes OFF or AMBIENT only the phone remains, so the state falls
                // back to phoneMode.
                ActiveAmbientMode.OFF -> phoneMode
                ActiveAmbientMode.AMBIENT -> phoneMode
                else -> this
            }
        }
    }
}
