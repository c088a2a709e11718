/*
 * Connects the watch preview layout to AbstractWatchPreviewBinding. mapBindings fills fourteen
 * slots. The private constructor casts slots 1 to 13 into the superclass fields and keeps slot 0
 * as the root, then stores this binding on the root view and calls invalidateAll to schedule a
 * first rebind. There are no variables, so executeBindings only clears the dirty flag and
 * setVariable stores nothing.
 */
package com.bravalia.justaminute.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.bravalia.justaminute.R;
import com.bravalia.justaminute.view.JamWatchPreview;

/**
 * WatchPreviewBindingImpl
 * <p>
 * A concrete implementation of AbstractWatchPreviewBinding
 */
public class WatchPreviewBindingImpl extends com.bravalia.justaminute.databinding.AbstractWatchPreviewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots follow the order the ids are registered here, which differs from the superclass's
     * alphabetical parameter order; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.watch_preview_guideline, 1);
        sViewsWithIds.put(R.id.watch_preview_area, 2);
        sViewsWithIds.put(R.id.watch_frame_imageview, 3);
        sViewsWithIds.put(R.id.top_watch_frame_guideline, 4);
        sViewsWithIds.put(R.id.bottom_watch_frame_guideline, 5);
        sViewsWithIds.put(R.id.jam_watch_preview, 6);
        sViewsWithIds.put(R.id.customize_color_header, 7);
        sViewsWithIds.put(R.id.tab_bar, 8);
        sViewsWithIds.put(R.id.tabs, 9);
        sViewsWithIds.put(R.id.view_pager, 10);
        sViewsWithIds.put(R.id.button_bar, 11);
        sViewsWithIds.put(R.id.save_to_gallery_button, 12);
        sViewsWithIds.put(R.id.finish_button, 13);
    }

    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;
    public WatchPreviewBindingImpl(@Nullable DataBindingComponent c, @NonNull View view) {
        // Fourteen slots: the thirteen ids plus the root.
        this(c, view, mapBindings(c, view, 14,
                            sIncludes, sViewsWithIds));
    }
    @SuppressWarnings({"unchecked"})
    private WatchPreviewBindingImpl(DataBindingComponent c, View view, @NonNull Object[] bindings) {
        // Slots are taken out of order to match the superclass. bottom_watch_frame_guideline (slot
        // 5) goes first, button_bar (slot 11) goes second, and watch_preview_guideline (slot 1)
        // goes last. A wrong index shows up only at runtime: a ClassCastException when the types
        // differ, or a wrong view when they match.
        super(c, view, 0
                , (Guideline) bindings[5]
                , (ConstraintLayout) bindings[11]
                , (CardView) bindings[7]
                , (MaterialButton) bindings[13]
                , (JamWatchPreview) bindings[6]
                , (MaterialButton) bindings[12]
                , (LinearLayout) bindings[8]
                , (TabLayout) bindings[9]
                , (Guideline) bindings[4]
                , (ViewPager2) bindings[10]
                , (ImageView) bindings[3]
                , (ConstraintLayout) bindings[2]
                , (Guideline) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the view.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Marks all as dirty
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int tag) {
        return false;
    }

    /**
     * Returns true for any id; this class has no variable fields to set.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
