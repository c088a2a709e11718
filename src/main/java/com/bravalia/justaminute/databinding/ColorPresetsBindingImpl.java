/*
 * Builds the color preset binding from an inflated root. The public constructor asks mapBindings
 * to collect the root and the three id-mapped preset views into a four-slot array, and the private
 * constructor casts those slots into the parent's fields. After setup the binding tracks only one
 * dirty flag: invalidateAll sets it and asks for a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is set. No variables or observed fields exist, so no view
 * values are written.
 */
package com.bravalia.justaminute.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravalia.justaminute.R;
import com.bravalia.justaminute.view.ColorPresetView;

public class ColorPresetsBindingImpl extends ColorPresetsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Starts with all bits set, so the binding counts as pending until the first executeBindings,
     * even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    // Maps view ids to their index in the bindings array.
    static {
        sViewsWithIds.put(R.id.color_preset_view_1, 1);
        sViewsWithIds.put(R.id.color_preset_view_2, 2);
        sViewsWithIds.put(R.id.color_preset_view_3, 3);
    }

    public ColorPresetsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds)
        );
    }

    private ColorPresetsBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // Slot 0 always holds the root, which becomes rootLayout; slots 1 to 3 follow the id table
        // above, so preset 1 comes from color_preset_view_1.
        super(
                bindingComponent,
                root,
                0,
                (ColorPresetView) bindings[1],
                (ColorPresetView) bindings[2],
                (ColorPresetView) bindings[3],
                (ConstraintLayout) bindings[0]
        );
        this.rootLayout.setTag(null);

        setRootTag(root);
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
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
