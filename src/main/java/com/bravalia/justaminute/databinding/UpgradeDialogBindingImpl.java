/*
 * Resolves the upgrade dialog views from a root into the parent's fields and keeps a single rebind
 * flag. The public constructor has mapBindings fill a twelve-slot array, with the root at 0 and
 * the eleven id-mapped views at 1 to 11. The private constructor casts the slots and passes them
 * in the parent's order, keeping the root locally. invalidateAll, executeBindings and
 * hasPendingBindings share mDirtyFlags under the object's lock, and no variables or observed
 * fields are bound.
 */
package com.bravalia.justaminute.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.bravalia.justaminute.R;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

public class UpgradeDialogBindingImpl extends UpgradeDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * The value -1 marks the binding pending from the moment it exists; invalidateAll then narrows
     * it to 0x1 and executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;

    private final ConstraintLayout rootLayout;

    // Maps view ids to their index in the bindings array.
    static {
        sViewsWithIds.put(R.id.premium_feature_title, 1);
        sViewsWithIds.put(R.id.view_pager2, 2);
        sViewsWithIds.put(R.id.dots_indicator, 3);
        sViewsWithIds.put(R.id.carousel_guideline, 4);
        sViewsWithIds.put(R.id.body_layout, 5);
        sViewsWithIds.put(R.id.description, 6);
        sViewsWithIds.put(R.id.trial_length_title, 7);
        sViewsWithIds.put(R.id.premium_price_description, 8);
        sViewsWithIds.put(R.id.button_layout, 9);
        sViewsWithIds.put(R.id.free_trial_button, 10);
        sViewsWithIds.put(R.id.dismiss_button, 11);
    }

    public UpgradeDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds)
        );
    }

    private UpgradeDialogBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // Parameters follow the parent's alphabetical field order, not slot order: bodyLayout is
        // slot 5, buttonLayout slot 9, the free trial button slot 10, dismiss slot 11 and
        // viewPager slot 2.
        super(
                bindingComponent,
                root,
                0,
                (ConstraintLayout) bindings[5],
                (ConstraintLayout) bindings[9],
                (Guideline) bindings[4],
                (TextView) bindings[6],
                (MaterialButton) bindings[11],
                (SpringDotsIndicator) bindings[3],
                (MaterialButton) bindings[10],
                (TextView) bindings[1],
                (TextView) bindings[8],
                (TextView) bindings[7],
                (ViewPager2) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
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

    /**
     * Reads the flag inside the lock so a concurrent invalidateAll or executeBindings is seen
     * consistently; any nonzero value, including the initial -1, counts as pending.
     */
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
