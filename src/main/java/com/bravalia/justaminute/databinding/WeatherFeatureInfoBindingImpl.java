/*
 * Fills WeatherFeatureInfoBinding by mapping the dialog's views into a ten-slot array, keeping the
 * root ConstraintLayout in a private field. The layout declares no variables, so the dirty flags
 * only mark a pending pass that executeBindings clears under the lock. Construction maps, assigns,
 * clears the root tag, attaches the binding with setRootTag, and then invalidates.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravalia.justaminute.R;

public class WeatherFeatureInfoBindingImpl extends WeatherFeatureInfoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 9 follow the order of this map, not the alphabetical field order. For
        // example, close_x at 1 becomes closeIcon and dismiss_button at 9 becomes dismissButton.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.close_x, 1);
        sViewsWithIds.put(R.id.premium_icon, 2);
        sViewsWithIds.put(R.id.dialog_title, 3);
        sViewsWithIds.put(R.id.weather_infographic, 4);
        sViewsWithIds.put(R.id.description, 5);
        sViewsWithIds.put(R.id.attribution, 6);
        sViewsWithIds.put(R.id.premium_disclaimer, 7);
        sViewsWithIds.put(R.id.upgrade_now_button, 8);
        sViewsWithIds.put(R.id.dismiss_button, 9);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public WeatherFeatureInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 is the root plus nine ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private WeatherFeatureInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes the slot that the map gives for the matching id. For example,
        // attribution is slot 6 and is passed first.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (com.google.android.material.button.MaterialButton) bindings[9]
                , (android.widget.TextView) bindings[7]
                , (android.widget.ImageView) bindings[2]
                , (com.google.android.material.button.MaterialButton) bindings[8]
                , (android.widget.ImageView) bindings[4]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last so the flags are set only after every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        return false;
    }

    @Override
    protected void executeBindings() {
        // nothing is bound; only the pending flags are cleared
        synchronized (this) {
            // Clearing the flags is the whole pass, because no expressions exist.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing the value.
        return true;
    }
}
