package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import k.a.c.k.a

// Resolves the instance from the dependency container of [callbacks].
class ActivityMainKoinProviderWeatherFeatureDialog(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a?,
    private val parameters: (() -> Any?)?
) : () -> WeatherFeatureDialog {
    /**
     * The lookup runs on each invoke, and nothing is stored between calls.
     */
    override fun invoke(): WeatherFeatureDialog = k.a.a.b.a.a.a(callbacks).c(WeatherFeatureDialog::class, qualifier, parameters)
}
