package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

// Builds the view model owner from the activity, with its saved-state registry when it has one.
class ActivityMainSavedStateFactoryB(
    private val callbacks: ComponentCallbacks
) : () -> ViewModelOwner {
    /**
     * Throws ClassCastException if callbacks is not a ViewModelStoreOwner; one without a saved-state registry passes null.
     */
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(
        callbacks as ViewModelStoreOwner,
        callbacks as? SavedStateRegistryOwner
    )
}
