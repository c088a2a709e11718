/*
 * Holds what is needed to fetch WeatherFeatureDialog from the container, and fetches it only when
 * invoked.
 */
package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the instance from the dependency container of [callbacks].
class ActivityMainKoinProviderWeatherFeatureDialog(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> WeatherFeatureDialog {
    /**
     * Every call performs the lookup again, with the qualifier and parameters supplied at
     * construction.
     */
    override fun invoke(): WeatherFeatureDialog = callbacks.getKoin().get(WeatherFeatureDialog::class, qualifier, parameters)
}
