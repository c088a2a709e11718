/*
 * Holds a title, three ImageViews and the guidelines placed around them. A subclass sets them once
 * through the protected constructor, so callers can reach each view directly.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

/**
 * AbstractGuidedImageBinding
 * <p>
 * Binding class holding a title, images and their guidelines
 */
public abstract class AbstractGuidedImageBinding extends ViewDataBinding {
    /**
     * Arguments are assigned to the fields of matching name in declaration order. Five of them
     * share the Guideline type, so passing them in the wrong order still compiles but attaches the
     * wrong guideline.
     */
    @SuppressWarnings({"unused", "null"})
    protected AbstractGuidedImageBinding(Object bindingComponent, View root, int localFieldCount, TextView appTitle, ImageView logo, Guideline logoEndVertGuideline, Guideline logoStartVertGuideline, ImageView splashProgressIndicator, Guideline watchEndVertGuideline, ImageView watchGraphic, Guideline watchHorizontalGuideline, Guideline watchStartVertGuideline) {
        super(bindingComponent, root, localFieldCount);
        this.appTitle = appTitle;
        this.logo = logo;
        this.logoEndVertGuideline = logoEndVertGuideline;
        this.logoStartVertGuideline = logoStartVertGuideline;
        this.splashProgressIndicator = splashProgressIndicator;
        this.watchEndVertGuideline = watchEndVertGuideline;
        this.watchGraphic = watchGraphic;
        this.watchHorizontalGuideline = watchHorizontalGuideline;
        this.watchStartVertGuideline = watchStartVertGuideline;
    }
    /**
     * These fields carry no null annotations, so nothing here marks a view that a layout may omit.
     */
    public final TextView appTitle;
    public final ImageView logo;
    public final Guideline logoEndVertGuideline;
    public final Guideline logoStartVertGuideline;
    public final ImageView splashProgressIndicator;
    public final Guideline watchEndVertGuideline;
    public final ImageView watchGraphic;
    public final Guideline watchHorizontalGuideline;
    public final Guideline watchStartVertGuideline;
}
