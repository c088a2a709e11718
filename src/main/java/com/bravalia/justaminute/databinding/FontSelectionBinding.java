/*
 * Declares the view references for a font picker layout: nine buttons, each paired with a preview
 * image, and a header text. The protected constructor takes them in a fixed order, nine previews,
 * then nine buttons, then the header, and stores each in a final field. A subclass must pass them
 * in that order, because a view given in the wrong position lands in another field of the same
 * type with no error.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class FontSelectionBinding extends ViewDataBinding {

    public final ImageView font0Preview;

    public final ImageView font1Preview;

    public final ImageView font2Preview;

    public final ImageView font3Preview;

    public final ImageView font4Preview;

    public final ImageView font5Preview;

    public final ImageView font6Preview;

    public final ImageView font7Preview;

    public final ImageView font8Preview;

    /**
     * Typed as ConstraintLayout, so each button slot must resolve to that layout type or the cast
     * in a subclass fails.
     */
    public final ConstraintLayout fontButton0;

    public final ConstraintLayout fontButton1;

    public final ConstraintLayout fontButton2;

    public final ConstraintLayout fontButton3;

    public final ConstraintLayout fontButton4;

    public final ConstraintLayout fontButton5;

    public final ConstraintLayout fontButton6;

    public final ConstraintLayout fontButton7;

    public final ConstraintLayout fontButton8;

    public final TextView fontSelectionHeader;

    protected FontSelectionBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ImageView font0Preview,
            ImageView font1Preview,
            ImageView font2Preview,
            ImageView font3Preview,
            ImageView font4Preview,
            ImageView font5Preview,
            ImageView font6Preview,
            ImageView font7Preview,
            ImageView font8Preview,
            ConstraintLayout fontButton0,
            ConstraintLayout fontButton1,
            ConstraintLayout fontButton2,
            ConstraintLayout fontButton3,
            ConstraintLayout fontButton4,
            ConstraintLayout fontButton5,
            ConstraintLayout fontButton6,
            ConstraintLayout fontButton7,
            ConstraintLayout fontButton8,
            TextView fontSelectionHeader
    ) {
        // The number in each name links a preview to its button, for example font3Preview and
        // fontButton3, but nothing here checks that the two views belong together.
        super(bindingComponent, root, localFieldCount);
        this.font0Preview = font0Preview;
        this.font1Preview = font1Preview;
        this.font2Preview = font2Preview;
        this.font3Preview = font3Preview;
        this.font4Preview = font4Preview;
        this.font5Preview = font5Preview;
        this.font6Preview = font6Preview;
        this.font7Preview = font7Preview;
        this.font8Preview = font8Preview;
        this.fontButton0 = fontButton0;
        this.fontButton1 = fontButton1;
        this.fontButton2 = fontButton2;
        this.fontButton3 = fontButton3;
        this.fontButton4 = fontButton4;
        this.fontButton5 = fontButton5;
        this.fontButton6 = fontButton6;
        this.fontButton7 = fontButton7;
        this.fontButton8 = fontButton8;
        this.fontSelectionHeader = fontSelectionHeader;
    }
}
