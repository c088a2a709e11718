package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import k.a.c.k.a

// Resolves the instance from the dependency container of [callbacks].
class ActivityMainKoinProviderFitnessFeatureDialog(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a?,
    private val parameters: (() -> Any?)?
) : () -> FitnessFeatureDialog {
    /**
     * Each call goes back to the container, because no instance is kept here.
     */
    override fun invoke(): FitnessFeatureDialog = k.a.a.b.a.a.a(callbacks).c(FitnessFeatureDialog::class, qualifier, parameters)
}
