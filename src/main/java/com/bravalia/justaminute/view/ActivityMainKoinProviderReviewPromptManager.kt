package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import k.a.c.k.a

// Resolves the instance from the dependency container of [callbacks].
class ActivityMainKoinProviderReviewPromptManager(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a?,
    private val parameters: (() -> Any?)?
) : () -> ReviewPromptManager {
    /**
     * The qualifier and parameter supplier are forwarded untouched, so both may be null.
     */
    override fun invoke(): ReviewPromptManager = k.a.a.b.a.a.a(callbacks).c(ReviewPromptManager::class, qualifier, parameters)
}
