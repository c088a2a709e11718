/*
 * Wraps the view model lookup for MainViewModel in a no-argument function bound to one activity.
 * Invoking it treats the stored callbacks as a ComponentActivity and asks Koin for the view model,
 * with the owner function deciding which store holds it.
 */
package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import androidx.activity.ComponentActivity
import com.bravalia.justaminute.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the view model for [callbacks] through the owner supplied by [owner].
class ActivityMainViewModelProviderMain(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
) : () -> MainViewModel {
    /**
     * Throws ClassCastException if callbacks is not a ComponentActivity; the owner is handed over
     * as a function, not as a built owner.
     */
    override fun invoke(): MainViewModel =
        (callbacks as ComponentActivity).getViewModel(qualifier, owner, parameters)
}
