package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import watch.client.manager.WatchClientManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the instance from the dependency container of [callbacks].
class ActivityMainKoinProviderWatchClient(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> WatchClientManager {
    /**
     * Looks up WatchClientManager through the container on every call, passing qualifier and parameters
     * unchanged.
     */
    override fun invoke(): WatchClientManager = callbacks.getKoin().get(WatchClientManager::class, qualifier, parameters)
}
