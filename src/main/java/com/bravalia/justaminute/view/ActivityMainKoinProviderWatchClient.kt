package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import watch.client.manager.e_2
import k.a.c.k.a

// Resolves the instance from the dependency container of [callbacks].
class ActivityMainKoinProviderWatchClient(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a?,
    private val parameters: (() -> Any?)?
) : () -> e_2 {
    /**
     * Looks up e_2 through the container on every call, passing qualifier and parameters
     * unchanged.
     */
    override fun invoke(): e_2 = k.a.a.b.a.a.a(callbacks).c(e_2::class, qualifier, parameters)
}
