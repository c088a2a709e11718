package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import k.a.c.k.a

// Resolves the instance from the dependency container of [callbacks].
class ActivityMainKoinProviderStepGoalDialog(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a?,
    private val parameters: (() -> Any?)?
) : () -> StepGoalDialog {
    /**
     * Forwards the qualifier and parameters as given, so both may be null.
     */
    override fun invoke(): StepGoalDialog = k.a.a.b.a.a.a(callbacks).c(StepGoalDialog::class, qualifier, parameters)
}
