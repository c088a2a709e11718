/*
 * Declares the view references for a layout holding three color preset views inside a constraint
 * root; a subclass resolves the views and passes them in, and each is kept in a final field for
 * direct access.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bravalia.justaminute.view.ColorPresetView;

public abstract class ColorPresetsBinding extends ViewDataBinding {

    public final ColorPresetView colorPreset1;

    public final ColorPresetView colorPreset2;

    public final ColorPresetView colorPreset3;

    public final ConstraintLayout rootLayout;

    protected ColorPresetsBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ColorPresetView colorPreset1,
            ColorPresetView colorPreset2,
            ColorPresetView colorPreset3,
            ConstraintLayout rootLayout
    ) {
        // Passes the observed-field count up first, then keeps exactly the views given, in
        // parameter order.
        super(bindingComponent, root, localFieldCount);
        this.colorPreset1 = colorPreset1;
        this.colorPreset2 = colorPreset2;
        this.colorPreset3 = colorPreset3;
        this.rootLayout = rootLayout;
    }
}
