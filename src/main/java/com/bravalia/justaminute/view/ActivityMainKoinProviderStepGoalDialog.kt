/*
 * Wraps resolution of StepGoalDialog in a function value, keeping callbacks, qualifier and
 * parameters for the later call.
 */
package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the instance from the dependency container of [callbacks].
class ActivityMainKoinProviderStepGoalDialog(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> StepGoalDialog {
    /**
     * A fresh container query runs per invocation, forwarding the stored options without
     * alteration.
     */
    override fun invoke(): StepGoalDialog = callbacks.getKoin().get(StepGoalDialog::class, qualifier, parameters)
}
