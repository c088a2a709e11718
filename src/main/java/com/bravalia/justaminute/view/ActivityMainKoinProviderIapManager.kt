package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import app.iap.m
import k.a.c.k.a

// Resolves the instance from the dependency container of [callbacks].
class ActivityMainKoinProviderIapManager(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a?,
    private val parameters: (() -> Any?)?
) : () -> m {
    /**
     * Repeats the container lookup on every call, because this provider caches nothing.
     */
    override fun invoke(): m = k.a.a.b.a.a.a(callbacks).c(m::class, qualifier, parameters)
}
