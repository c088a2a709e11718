/*
 * Defers resolving FitnessFeatureDialog until the function is called, by holding the component
 * callbacks plus lookup options.
 */
package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the instance from the dependency container of [callbacks].
class ActivityMainKoinProviderFitnessFeatureDialog(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> FitnessFeatureDialog {
    /**
     * Each call repeats the lookup with the stored qualifier and parameters, so nothing is cached
     * in this class.
     */
    override fun invoke(): FitnessFeatureDialog = callbacks.getKoin().get(FitnessFeatureDialog::class, qualifier, parameters)
}
