/*
 * Turns the container lookup of BackgroundLocationDialog into a function value that can be handed
 * around and called later.
 */
package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the instance from the dependency container of [callbacks].
class ActivityMainKoinProviderBackgroundLocationDialog(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> BackgroundLocationDialog {
    /**
     * Each invocation queries the container again, forwarding the optional qualifier and
     * parameters untouched; whether the same instance returns depends on how it is declared there.
     */
    override fun invoke(): BackgroundLocationDialog = callbacks.getKoin().get(BackgroundLocationDialog::class, qualifier, parameters)
}
