package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import k.a.c.k.a

// Resolves the instance from the dependency container of [callbacks].
class ActivityMainKoinProviderBackgroundLocationDialog(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a?,
    private val parameters: (() -> Any?)?
) : () -> BackgroundLocationDialog {
    /**
     * Nothing is cached here, so each invoke asks the container for BackgroundLocationDialog
     * again.
     */
    override fun invoke(): BackgroundLocationDialog = k.a.a.b.a.a.a(callbacks).c(BackgroundLocationDialog::class, qualifier, parameters)
}
