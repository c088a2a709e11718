package com.bravalia.justaminute.view

import android.content.ComponentCallbacks
import androidx.lifecycle.h0
import com.bravalia.justaminute.viewmodel.MainViewModel
import k.a.c.k.a

// Resolves the view model for [callbacks] through the owner supplied by [owner].
class ActivityMainViewModelProviderMain(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a?,
    private val owner: () -> k.a.b.a.a,
    private val parameters: (() -> Any?)?
) : () -> h0 {
    /**
     * The owner lambda is handed over uninvoked, and this provider never calls it itself;
     * qualifier and parameters pass through, possibly null.
     */
    override fun invoke(): h0 = k.a.b.a.d.a.a.a(
        callbacks,
        qualifier,
        MainViewModel::class,
        owner,
        parameters
    )
}
