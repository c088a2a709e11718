/*
 * Packages the lookup of ReviewPromptManager as a callable, delaying resolution until the caller
 * actually needs the instance.
 */
package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the instance from the dependency container of [callbacks].
class ActivityMainKoinProviderReviewPromptManager(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ReviewPromptManager {
    /**
     * Nothing is stored between calls; every invocation asks the container again with the same
     * qualifier and parameters.
     */
    override fun invoke(): ReviewPromptManager = callbacks.getKoin().get(ReviewPromptManager::class, qualifier, parameters)
}
