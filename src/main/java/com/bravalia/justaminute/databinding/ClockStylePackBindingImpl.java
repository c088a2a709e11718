/*
 * Binds the clock-style pack layout, whose root is a HorizontalScrollView, to a MainViewModel
 * variable so one text view follows the view model's status-text LiveData. Three dirty bits drive
 * updates. Bit 0x1 means the LiveData emitted, 0x2 means setVariable replaced the view model, and
 * 0x4 means invalidateAll ran. executeBindings reads and clears them under the lock and, if any is
 * set, re-reads the LiveData and sets the text. The LiveData is registered as observable slot 0,
 * so its changes come back through onFieldChange and onChangeData, which set 0x1 and make the base
 * class schedule another pass.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravalia.justaminute.R;

public class ClockStylePackBindingImpl extends CircleImagesBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot 1 is missing from this map on purpose, because the bound title text view is found
        // by its binding tag rather than its id. The id entries therefore start at 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clock_style_item_layout, 2);
        sViewsWithIds.put(R.id.clock_style_shadow_1, 3);
        sViewsWithIds.put(R.id.clock_style_image_button_1, 4);
        sViewsWithIds.put(R.id.clock_style_pack_background, 5);
        sViewsWithIds.put(R.id.clock_style_pack_title, 6);
        sViewsWithIds.put(R.id.clock_style_pack_placeholder, 7);
        sViewsWithIds.put(R.id.clock_style_shadow_2, 8);
        sViewsWithIds.put(R.id.clock_style_image_button_2, 9);
        sViewsWithIds.put(R.id.clock_style_shadow_3, 10);
        sViewsWithIds.put(R.id.clock_style_image_button_3, 11);
        sViewsWithIds.put(R.id.clock_style_shadow_4, 12);
        sViewsWithIds.put(R.id.clock_style_image_button_4, 13);
        sViewsWithIds.put(R.id.clock_style_shadow_end, 14);
    }

    // views
    @NonNull
    private final HorizontalScrollView mboundView0;

    public ClockStylePackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 15 covers the root at 0, the tagged text view at 1, and ids 2 through 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ClockStylePackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, used for the status LiveData. The four
        // CircleImageView slots 4, 9, 11 and 13 line up with the four image-button ids in the map.
        super(bindingComponent, root, 1
                , (com.bravalia.justaminute.view.CircleImageView) bindings[4]
                , (com.bravalia.justaminute.view.CircleImageView) bindings[9]
                , (com.bravalia.justaminute.view.CircleImageView) bindings[11]
                , (com.bravalia.justaminute.view.CircleImageView) bindings[13]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (android.view.View) bindings[5]
                , (android.view.View) bindings[7]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[6]
                , (android.view.View) bindings[3]
                , (android.view.View) bindings[8]
                , (android.view.View) bindings[10]
                , (android.view.View) bindings[12]
                , (android.view.View) bindings[14]
        );
        // Clears the binding tag that mapBindings used to find the text view in slot 1, then does
        // the same for the root.
        this.titleText.setTag(null);
        this.mboundView0 = (HorizontalScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the 0x4 bit. Because executeBindings tests the mask 0x7, this still forces
            // a full read of the view model and LiveData on the next pass.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is ever registered, by updateLiveDataRegistration in executeBindings,
        // so any other id is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeData(
                        (androidx.lifecycle.LiveData<java.lang.String>) object
                        , fieldId);
        }
        return false;
    }

    private boolean onChangeData(
            androidx.lifecycle.LiveData<String> ViewModelStatusTextLive, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Marks that the LiveData value changed. Returning true tells the base class a
                    // rebind is needed.
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Both the LiveData and its value stay null unless a view model is set. In that case the
        // registration below drops any earlier observer and the text is set from null.
        java.lang.String viewModelStatusTextLiveGetValue = null;
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying then zeroing inside the lock means a change that arrives during this pass
            // sets new bits and is handled by the next pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bravalia.justaminute.viewmodel.MainViewModel viewModel = this.viewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelStatusTextLive = null;

        // Example: after setVariable the flags are 0x2, and 0x2 & 0x7 is 0x2, so the view model is
        // read. After a LiveData emission they are 0x1, which also passes.
        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                // read viewModel.statusTextLive
                viewModelStatusTextLive = viewModel.getStatusTextLive();
            }
            // Registering on every pass moves the observer when the view model now returns a
            // different LiveData. Passing null removes the old one.
            updateLiveDataRegistration(0, viewModelStatusTextLive);


            if (viewModelStatusTextLive != null) {
                // read viewModel.statusTextLive.getValue()
                viewModelStatusTextLiveGetValue = viewModelStatusTextLive.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Goes through the standard text adapter, which receives the LiveData's current value
            // or null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelStatusTextLiveGetValue);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id other than viewModel is rejected with false and leaves the flags alone.
        if (com.bravalia.justaminute.BR.viewModel != variableId) return false;
        this.viewModel = (com.bravalia.justaminute.viewmodel.MainViewModel) variable;
        synchronized (this) {
            // The flag is OR-ed in under the lock so that a pending 0x1 or 0x4 set by another
            // thread survives.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that its viewModel property changed, then schedules the
        // pass that reads the new view model.
        notifyPropertyChanged(com.bravalia.justaminute.BR.viewModel);
        requestRebind();
        return true;
    }
}
