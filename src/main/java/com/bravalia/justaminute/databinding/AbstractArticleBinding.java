package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.justaminute.view.ViewReadMoreChevron;

/**
 * AbstractArticleBinding
 * <p>
 * Binding class holding the views of an article screen
 */
public abstract class AbstractArticleBinding extends ViewDataBinding {
    /**
     * Seventeen views in a fixed order. A subclass passing arguments by position must keep this
     * sequence.
     */
    @SuppressWarnings({"unused", "null"})
    protected AbstractArticleBinding(Object bindingComponent, View root, int localFieldCount, TextView headlineText, TextView bodyText, Guideline contentGuideline, CheckBox firstCheckBox, MaterialButton actionButton, CheckBox secondCheckBox, TextView footerText, View dividerView, ConstraintLayout headerLayout, ViewReadMoreChevron readMoreChevron, ConstraintLayout bodyLayout, TextView labelText, TextView captionText, ScrollView scrollView, TextView titleText, TextView subtitleText, ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.headlineText = headlineText;
        this.bodyText = bodyText;
        this.contentGuideline = contentGuideline;
        this.firstCheckBox = firstCheckBox;
        this.actionButton = actionButton;
        this.secondCheckBox = secondCheckBox;
        this.footerText = footerText;
        this.dividerView = dividerView;
        this.headerLayout = headerLayout;
        this.moreTextIndicatorLayout = readMoreChevron;
        this.bodyLayout = bodyLayout;
        this.labelText = labelText;
        this.captionText = captionText;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.rootLayout = rootLayout;
    }
    @NonNull
    public final TextView headlineText;
    @NonNull
    public final TextView bodyText;
    @NonNull
    public final Guideline contentGuideline;
    @NonNull
    public final CheckBox firstCheckBox;
    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final CheckBox secondCheckBox;
    @Nullable
    public final TextView footerText;
    @NonNull
    public final View dividerView;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final ViewReadMoreChevron moreTextIndicatorLayout;
    @NonNull
    public final ConstraintLayout bodyLayout;
    @NonNull
    public final TextView labelText;
    @Nullable
    public final TextView captionText;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ConstraintLayout rootLayout;
}
