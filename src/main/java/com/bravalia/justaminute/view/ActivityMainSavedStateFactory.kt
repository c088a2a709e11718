package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import androidx.lifecycle.k0
import androidx.savedstate.c_2
import k.a.b.a.a

// Builds the view model owner from the activity, with its saved-state registry when it has one.
class ActivityMainSavedStateFactory(
    private val callbacks: ComponentCallbacks
) : () -> a {
    /**
     * The cast to k0 throws ClassCastException if callbacks lacks it; c_2 may come back null.
     */
    override fun invoke(): a = a.a.a(
        callbacks as k0,
        callbacks as? c_2
    )
}
