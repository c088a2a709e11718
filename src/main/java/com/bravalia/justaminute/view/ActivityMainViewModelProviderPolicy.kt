package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import androidx.lifecycle.h0
import com.bravalia.justaminute.viewmodel.PolicyViewModel
import k.a.c.k.a

// Resolves the view model for [callbacks] through the owner supplied by [owner].
class ActivityMainViewModelProviderPolicy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a?,
    private val owner: () -> k.a.b.a.a,
    private val parameters: (() -> Any?)?
) : () -> h0 {
    /**
     * Forwards the owner supplier without calling it, along with a qualifier and parameters that
     * may be null, for PolicyViewModel.
     */
    override fun invoke(): h0 = k.a.b.a.d.a.a.a(
        callbacks,
        qualifier,
        PolicyViewModel::class,
        owner,
        parameters
    )
}
