/*
 * Fills ColorPresetSelectorLayoutBinding by mapping the inflated row into an eleven-slot array and
 * passing the views to the superclass. The layout has no variables, so the dirty flags only mark a
 * pending pass that executeBindings clears. The constructor order is: map, assign, clear the
 * root's tag, attach the binding to the root, invalidate. The flag word is read and written under
 * the instance lock.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravalia.justaminute.R;

public class ColorPresetSelectorLayoutBindingImpl extends ColorPresetSelectorLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Gives the inner layout slot 1, the eight presets slots 2 through 9, and the end view
        // slot 10. Slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clock_style_item_layout, 1);
        sViewsWithIds.put(R.id.color_preset_view_1, 2);
        sViewsWithIds.put(R.id.color_preset_view_2, 3);
        sViewsWithIds.put(R.id.color_preset_view_3, 4);
        sViewsWithIds.put(R.id.color_preset_view_4, 5);
        sViewsWithIds.put(R.id.color_preset_view_5, 6);
        sViewsWithIds.put(R.id.color_preset_view_6, 7);
        sViewsWithIds.put(R.id.color_preset_view_7, 8);
        sViewsWithIds.put(R.id.color_preset_view_8, 9);
        sViewsWithIds.put(R.id.clock_style_shadow_end, 10);
    }

    public ColorPresetSelectorLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 11 is the root plus ten mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ColorPresetSelectorLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Here the root scroll view from slot 0 goes to the superclass as a field instead of being
        // kept locally. The end view from slot 10 is passed third, before the presets, because
        // that is the constructor's parameter order.
        super(bindingComponent, root, 0
                , (HorizontalScrollView) bindings[0]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.view.View) bindings[10]
                , (com.bravalia.justaminute.view.ColorPresetView) bindings[2]
                , (com.bravalia.justaminute.view.ColorPresetView) bindings[3]
                , (com.bravalia.justaminute.view.ColorPresetView) bindings[4]
                , (com.bravalia.justaminute.view.ColorPresetView) bindings[5]
                , (com.bravalia.justaminute.view.ColorPresetView) bindings[6]
                , (com.bravalia.justaminute.view.ColorPresetView) bindings[7]
                , (com.bravalia.justaminute.view.ColorPresetView) bindings[8]
                , (com.bravalia.justaminute.view.ColorPresetView) bindings[9]
        );
        // Uses the inherited field to clear the root's binding tag, since this subclass keeps no
        // separate root reference.
        this.presetScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The bit value 0x2 only needs to be non-zero, because executeBindings clears the
            // whole word without testing bits.
            mDirtyFlags = 0x2L;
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
            // The whole rebind is clearing the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports success for any id while binding nothing.
        return true;
    }
}
