/*
 * Resolves the steps goal dialog views from a root and tracks one dirty flag. The public
 * constructor has mapBindings fill an eleven-slot array, slot 0 with the root and slots 1 to 10
 * from the id table. The private constructor casts those into the parent's fields in its parameter
 * order and keeps the root locally. invalidateAll sets the flag and requests a rebind,
 * executeBindings clears it and hasPendingBindings reads it, all under the object's lock.
 */
package com.bravalia.justaminute.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.justaminute.R;

public class StepsGoalDialogBindingImpl extends StepsGoalDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long mDirtyFlags = -1L;

    private final ConstraintLayout rootLayout;

    // Maps view ids to their index in the bindings array.
    static {
        // Slot numbers follow the views' order in the layout; for example the plus control is slot
        // 9 and the dismiss button slot 10.
        sViewsWithIds.put(R.id.close_x, 1);
        sViewsWithIds.put(R.id.premium_icon, 2);
        sViewsWithIds.put(R.id.dialog_title, 3);
        sViewsWithIds.put(R.id.infographic, 4);
        sViewsWithIds.put(R.id.description, 5);
        sViewsWithIds.put(R.id.minus, 6);
        sViewsWithIds.put(R.id.step_count, 7);
        sViewsWithIds.put(R.id.step_tagline, 8);
        sViewsWithIds.put(R.id.plus, 9);
        sViewsWithIds.put(R.id.dismiss_button, 10);
    }

    public StepsGoalDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds)
        );
    }

    private StepsGoalDialogBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // Parameters and slots do not line up in order: closeButton is slot 1, description slot 5,
        // dialogTitle slot 3, and stepCount slot 7 with stepTagline slot 8.
        super(
                bindingComponent,
                root,
                0,
                (ImageView) bindings[1],
                (TextView) bindings[5],
                (TextView) bindings[3],
                (MaterialButton) bindings[10],
                (ImageView) bindings[4],
                (TextView) bindings[6],
                (TextView) bindings[9],
                (ImageView) bindings[2],
                (TextView) bindings[7],
                (TextView) bindings[8]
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

    /**
     * Only clears the flag; with no bound variables there are no view values to write.
     */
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

    /**
     * Returns true for any id without storing the value.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
