/*
 * Base renderer holding the shared flags: ambient mode, second-hand visibility, 24-hour time and a
 * read-only active flag.
 */
package com.bravalia.justaminute.watchface

import android.content.Context

abstract class WatchFaceRenderer(private val context: Context) {
    private var active = true
    var isAmbient = false
    var isSecondHandEnabled = false
    var is24Hour = false

    val isActive: Boolean
        get() = active
}
