/*
 * Holds the views of the watch preview screen: a JamWatchPreview with a frame image, bounding
 * guidelines, a tab bar with a TabLayout and a ViewPager2, and finish and save buttons in a button
 * bar. WatchPreviewBindingImpl maps these views from the inflated layout and passes them to the
 * constructor. Callers then read the public final fields.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.bravalia.justaminute.view.JamWatchPreview;

/**
 * AbstractWatchPreviewBinding
 * <p>
 * Binding class holding the views of the watch preview screen
 */
public abstract class AbstractWatchPreviewBinding extends ViewDataBinding {
    /**
     * The thirteen views arrive in alphabetical field order, not layout order. The subclass must
     * follow this order when it picks array slots, because the three Guideline, two MaterialButton
     * and two ConstraintLayout parameters can be swapped without a compile error.
     */
    @SuppressWarnings({"unused", "null"})
    protected AbstractWatchPreviewBinding(Object bindingComponent, View root, int localFieldCount, Guideline bottomWatchFrameGuideline, ConstraintLayout buttonBar, CardView customizeColorHeader, MaterialButton finishButton, JamWatchPreview jamWatchPreview, MaterialButton saveToGalleryButton, LinearLayout tabBar, TabLayout tabs, Guideline topWatchFrameGuideline, ViewPager2 viewPager, ImageView watchFrameImageView, ConstraintLayout watchPreviewArea, Guideline watchPreviewGuideline) {
        super(bindingComponent, root, localFieldCount);
        this.bottomWatchFrameGuideline = bottomWatchFrameGuideline;
        this.buttonBar = buttonBar;
        this.customizeColorHeader = customizeColorHeader;
        this.finishButton = finishButton;
        this.jamWatchPreview = jamWatchPreview;
        this.saveToGalleryButton = saveToGalleryButton;
        this.tabBar = tabBar;
        this.tabs = tabs;
        this.topWatchFrameGuideline = topWatchFrameGuideline;
        this.viewPager = viewPager;
        this.watchFrameImageView = watchFrameImageView;
        this.watchPreviewArea = watchPreviewArea;
        this.watchPreviewGuideline = watchPreviewGuideline;
    }
    /**
     * No null annotations appear here; each field is assigned once in the constructor.
     */
    public final Guideline bottomWatchFrameGuideline;
    public final ConstraintLayout buttonBar;
    public final CardView customizeColorHeader;
    public final MaterialButton finishButton;
    /**
     * This is the app's own preview view; every other field is a platform, AndroidX or Material
     * widget.
     */
    public final JamWatchPreview jamWatchPreview;
    public final MaterialButton saveToGalleryButton;
    public final LinearLayout tabBar;
    public final TabLayout tabs;
    public final Guideline topWatchFrameGuideline;
    public final ViewPager2 viewPager;
    public final ImageView watchFrameImageView;
    public final ConstraintLayout watchPreviewArea;
    public final Guideline watchPreviewGuideline;
}
