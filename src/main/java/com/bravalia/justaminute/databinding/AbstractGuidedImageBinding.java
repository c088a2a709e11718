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
     * Takes the title, three images and five guidelines in a fixed order. A subclass must pass
     * them in exactly this sequence.
     */
    @SuppressWarnings({"unused", "null"})
    protected AbstractGuidedImageBinding(Object bindingComponent, View root, int localFieldCount, TextView titleTextView, ImageView leadingImageView, Guideline leftGuideline, Guideline rightGuideline, ImageView centerImageView, Guideline topGuideline, ImageView bottomImageView, Guideline startGuideline, Guideline endGuideline) {
        super(bindingComponent, root, localFieldCount);
        this.titleTextView = titleTextView;
        this.leadingImageView = leadingImageView;
        this.leftGuideline = leftGuideline;
        this.rightGuideline = rightGuideline;
        this.centerImageView = centerImageView;
        this.topGuideline = topGuideline;
        this.bottomImageView = bottomImageView;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
    }
    /**
     * Each view is assigned once in the constructor and never replaced.
     */
    public final TextView titleTextView;
    public final ImageView leadingImageView;
    public final Guideline leftGuideline;
    public final Guideline rightGuideline;
    public final ImageView centerImageView;
    public final Guideline topGuideline;
    public final ImageView bottomImageView;
    public final Guideline startGuideline;
    public final Guideline endGuideline;
}
