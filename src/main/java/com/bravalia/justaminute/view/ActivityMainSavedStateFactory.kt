package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

// Builds the view model owner from the activity, with its saved-state registry when it has one.
class ActivityMainSavedStateFactory(
    private val callbacks: ComponentCallbacks
) : () -> ViewModelOwner {
    /**
     * The cast to ViewModelStoreOwner throws ClassCastException if callbacks lacks it; the registry may be null.
     */
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(
        callbacks as ViewModelStoreOwner,
        callbacks as? SavedStateRegistryOwner
    )
}
