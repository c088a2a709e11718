/*
 * Maps integer codes 0–3 to notification targets; any other code resolves to OFF.
 */
package com.bravalia.justaminute.battery

enum class NotifyTarget(override val value: Int) : ValueProvider {
    PHONE(0),
    WATCH(1),
    BOTH(2),
    OFF(3);

    companion object {
        private val map = NotifyTarget.values().associateBy(NotifyTarget::value)

        @JvmStatic
        fun get(value: Int) = map[value] ?: OFF
    }
}
