/*
 * Wraps a container lookup of AboutDialog in a no-argument function, so the dialog is resolved
 * only when the function is invoked.
 */
package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the instance from the dependency container of [callbacks].
class ActivityMainKoinProviderAboutDialog(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AboutDialog {
    /**
     * Resolution happens anew on every call, with qualifier and parameters passed through as
     * given.
     */
    override fun invoke(): AboutDialog = callbacks.getKoin().get(AboutDialog::class, qualifier, parameters)
}
