package com.bravalia.justaminute.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder for a container and three divider views, supplied once by a subclass constructor
 * and never reassigned.
 */
public abstract class DividedLayoutBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final View firstDivider;
    @NonNull
    public final View secondDivider;
    @NonNull
    public final View thirdDivider;

    protected DividedLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout container
        , View firstDivider
        , View secondDivider
        , View thirdDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.thirdDivider = thirdDivider;
    }

}
