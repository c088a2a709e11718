/*
 * Holds direct references to the three views of a color swatch; ColorSwatchBindingImpl collects
 * them from the view tree and passes them in.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * AbstractColorSwatchBinding
 * <p>
 * Binding class holding the views of a color swatch
 */
public abstract class AbstractColorSwatchBinding extends ViewDataBinding {
    /**
     * Stores each view as given; the superclass keeps the component, the root and the
     * observed-field count.
     */
    @SuppressWarnings({"unused", "null"})
    protected AbstractColorSwatchBinding(Object bindingComponent, View root, int localFieldCount, View circleSelector, View colorSwatch, ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.circleSelector = circleSelector;
        this.colorSwatch = colorSwatch;
        this.rootLayout = rootLayout;
    }
    public final View circleSelector;
    public final View colorSwatch;
    public final ConstraintLayout rootLayout;
}
