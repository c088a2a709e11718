/*
 * Holds typed references to the views of a layout with four circular images, a title and subtitle,
 * two plain views and five separators, plus a slot for a MainViewModel. A subclass passes each
 * view to the protected constructor, which stores it once in a final field. Callers then read
 * these fields directly instead of searching the view tree.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bravalia.justaminute.view.CircleImageView;
import com.bravalia.justaminute.viewmodel.MainViewModel;

public abstract class CircleImagesBinding extends ViewDataBinding {

    public final CircleImageView circleImage1;

    public final CircleImageView circleImage2;

    public final CircleImageView circleImage3;

    public final CircleImageView circleImage4;

    public final ConstraintLayout container;

    public final View firstView;

    public final View secondView;

    public final TextView titleText;

    public final TextView subtitleText;

    public final View separator1;

    public final View separator2;

    public final View separator3;

    public final View separator4;

    public final View separator5;

    /**
     * Protected and not final, unlike the view fields, so a subclass can assign or replace it
     * after construction; nothing in this class reads it.
     */
    protected MainViewModel viewModel;

    protected CircleImagesBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            CircleImageView circleImage1,
            CircleImageView circleImage2,
            CircleImageView circleImage3,
            CircleImageView circleImage4,
            ConstraintLayout container,
            View firstView,
            View secondView,
            TextView titleText,
            TextView subtitleText,
            View separator1,
            View separator2,
            View separator3,
            View separator4,
            View separator5
    ) {
        // The superclass is set up with the root and the number of observed fields before any view
        // is stored; each field then keeps whatever view was passed, null included, for the
        // binding's life.
        super(bindingComponent, root, localFieldCount);
        this.circleImage1 = circleImage1;
        this.circleImage2 = circleImage2;
        this.circleImage3 = circleImage3;
        this.circleImage4 = circleImage4;
        this.container = container;
        this.firstView = firstView;
        this.secondView = secondView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.separator1 = separator1;
        this.separator2 = separator2;
        this.separator3 = separator3;
        this.separator4 = separator4;
        this.separator5 = separator5;
    }
}
