/*
 * Typed view holder with no binding logic of its own. The local field count goes straight to
 * ViewDataBinding, and nothing here observes or writes values. It has no static bind helpers, so
 * instances exist only through a subclass that passes in the four views.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder for a container and its three gradient selector views, supplied once by a
 * subclass constructor and never reassigned.
 */
public abstract class DividedLayoutBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final View linearGradientSelector;
    @NonNull
    public final View radialGradientSelector;
    @NonNull
    public final View solidGradientSelector;

    protected DividedLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout container
        , View linearGradientSelector
        , View radialGradientSelector
        , View solidGradientSelector) {
        // The superclass must be constructed before the final fields can be set, and each view is
        // stored as passed, without a null check.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.linearGradientSelector = linearGradientSelector;
        this.radialGradientSelector = radialGradientSelector;
        this.solidGradientSelector = solidGradientSelector;
    }

}
