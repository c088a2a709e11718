/*
 * Maps the phone's and watch's ambient modes to a notify target in two steps: the phone's mode
 * picks off or phone, then the watch's mode moves that state on. The four states are single shared
 * instances that point to one another through this object's properties, so nothing is allocated
 * per call, and each state's device is the result.
 */
package com.bravalia.justaminute.battery2

import com.bravalia.justaminute.battery.ActiveAmbientMode
import com.bravalia.justaminute.battery.NotifyTarget

/**
 * Same shape as ActiveBattModeMachine, but AMBIENT or BOTH selects a device. Example: phone BOTH, watch
 * ACTIVE gives PhoneMode, which stays, so PHONE.
 */
object AmbientBattModeMachine {

    /**
     * The states return these properties from their transitions.
     */
    val offMode = OffMode()
    val watchMode = WatchMode()
    val phoneMode = PhoneMode()
    val bothMode = BothMode()

    /**
     * The phone step yields only offMode or phoneMode, so combine never reaches nextForWatch on
     * WatchMode or BothMode.
     */
    fun combine( phoneBattMode: ActiveAmbientMode, watchBattMode: ActiveAmbientMode) : NotifyTarget {
        val startingState = offMode.nextForPhone( phoneBattMode)
        return startingState.nextForWatch(watchBattMode).device
    }

    class OffMode : BattModeState(NotifyTarget.OFF) {
        /**
         * Only OffMode has a phone step; ACTIVE or OFF keep it off.
         */
        fun nextForPhone( phoneBattMode: ActiveAmbientMode) : BattModeState {
            return when (phoneBattMode) {
                ActiveAmbientMode.AMBIENT -> phoneMode
                ActiveAmbientMode.BOTH -> phoneMode
                else -> this
            }
        }

        /**
         * Example: phone OFF, watch AMBIENT gives this state, then watchMode, so WATCH.
         */
        override fun nextForWatch(watchBattMode: ActiveAmbientMode) : BattModeState {
            return when( watchBattMode) {
                ActiveAmbientMode.AMBIENT -> watchMode
                ActiveAmbientMode.BOTH -> watchMode
                else -> this
            }
        }
    }


    /**
     * ACTIVE or OFF on the watch drop it back to off; AMBIENT or BOTH keep it.
     */
    class WatchMode : BattModeState(NotifyTarget.WATCH) {
        override fun nextForWatch(watchBattMode: ActiveAmbientMode) : BattModeState {
            return when( watchBattMode) {
                ActiveAmbientMode.ACTIVE -> offMode
                ActiveAmbientMode.OFF -> offMode
                else -> this
            }
        }
    }

    /**
     * Example: phone AMBIENT, watch BOTH gives bothMode, so BOTH.
     */
    class PhoneMode : BattModeState(NotifyTarget.PHONE) {
        override fun nextForWatch(watchBattMode: ActiveAmbientMode) : BattModeState {
            return when( watchBattMode) {
                ActiveAmbientMode.AMBIENT -> bothMode
                ActiveAmbientMode.BOTH -> bothMode
                else -> this
            }
        }
    }

    /**
     * ACTIVE or OFF on the watch remove only the watch and leave phoneMode.
     */
    class BothMode : BattModeState(NotifyTarget.BOTH) {
        override fun nextForWatch(watchBattMode: ActiveAmbientMode) : BattModeState {
            return when( watchBattMode) {
                ActiveAmbientMode.ACTIVE -> phoneMode
                ActiveAmbientMode.OFF -> phoneMode
                else -> this
            }
        }
    }
}
