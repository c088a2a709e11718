/*
 * Fills TriplePaletteBinding from a four-slot view array and keeps a dirty-flag word for the data
 * binding runtime. No variables exist, so rebinding only clears the flags. The constructor maps
 * the views, assigns them, clears the root tag, attaches the binding to the root, then
 * invalidates.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravalia.justaminute.R;

public class TriplePaletteBindingImpl extends TriplePaletteBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each palette view to slots 1 through 3, in the same order as the numbered fields.
        // Slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.triple_palette_view1, 1);
        sViewsWithIds.put(R.id.triple_palette_view2, 2);
        sViewsWithIds.put(R.id.triple_palette_view3, 3);
    }

    public TriplePaletteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 is the root plus the three palette ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TriplePaletteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root at slot 0 becomes rootLayout, and slots 1 to 3 feed triplePaletteView1 to 3 in
        // order.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.bravalia.justaminute.view.TriplePaletteView) bindings[1]
                , (com.bravalia.justaminute.view.TriplePaletteView) bindings[2]
                , (com.bravalia.justaminute.view.TriplePaletteView) bindings[3]
        );
        // Clears the binding tag on the root found at slot 0, through the inherited field.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Leaves a non-zero value so hasPendingBindings reports true until the next pass
            // clears it.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
