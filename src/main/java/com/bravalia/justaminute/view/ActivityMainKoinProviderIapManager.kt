/*
 * Exposes the IapManager lookup as a no-argument function bound to one set of component callbacks.
 */
package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import app.iap.IapManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the instance from the dependency container of [callbacks].
class ActivityMainKoinProviderIapManager(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> IapManager {
    /**
     * The container is consulted on each invocation, and the nullable qualifier and parameters go
     * straight through to it.
     */
    override fun invoke(): IapManager = callbacks.getKoin().get(IapManager::class, qualifier, parameters)
}
