/*
 * Gives PolicyViewModel lookup the shape of a plain function, tying together the activity
 * callbacks, an optional qualifier, an owner factory and optional parameters.
 */
package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import androidx.activity.ComponentActivity
import com.bravalia.justaminute.viewmodel.PolicyViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the view model for [callbacks] through the owner supplied by [owner].
class ActivityMainViewModelProviderPolicy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
) : () -> PolicyViewModel {
    /**
     * The cast fails with ClassCastException for any callbacks that are not a ComponentActivity,
     * and the owner function is forwarded as it stands.
     */
    override fun invoke(): PolicyViewModel =
        (callbacks as ComponentActivity).getViewModel(qualifier, owner, parameters)
}
