package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import k.a.c.k.a

// Resolves the instance from the dependency container of [callbacks].
class ActivityMainKoinProviderAboutDialog(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a?,
    private val parameters: (() -> Any?)?
) : () -> AboutDialog {
    /**
     * A null qualifier or null parameters are passed through to the lookup unchanged.
     */
    override fun invoke(): AboutDialog = k.a.a.b.a.a.a(callbacks).c(AboutDialog::class, qualifier, parameters)
}
