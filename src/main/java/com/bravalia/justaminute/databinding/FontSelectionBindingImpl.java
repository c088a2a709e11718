/*
 * Resolves the font picker views from an inflated root and keeps a one-bit dirty state. The public
 * constructor has mapBindings fill a twenty-slot array, slot 0 with the root and slots 1 to 19
 * from the id table. The private constructor then takes the odd slots from 3 as previews and the
 * even slots from 2 as buttons before handing them to the parent. invalidateAll, executeBindings
 * and hasPendingBindings share mDirtyFlags under the object's lock, and no variables are bound.
 */
package com.bravalia.justaminute.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravalia.justaminute.R;

public class FontSelectionBindingImpl extends FontSelectionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long mDirtyFlags = -1L;

    /**
     * Kept here because the parent has no field for the root; it is used only to clear the root's
     * tag during construction.
     */
    private final ConstraintLayout rootLayout;

    // Maps view ids to their index in the bindings array.
    static {
        // The header takes slot 1, then each button is followed by its preview, so button k lands
        // in slot 2k+2 and its preview in 2k+3; for k = 4 that is slots 10 and 11.
        sViewsWithIds.put(R.id.font_selection_header, 1);
        sViewsWithIds.put(R.id.font_button_0, 2);
        sViewsWithIds.put(R.id.font_0_preview, 3);
        sViewsWithIds.put(R.id.font_button_1, 4);
        sViewsWithIds.put(R.id.font_1_preview, 5);
        sViewsWithIds.put(R.id.font_button_2, 6);
        sViewsWithIds.put(R.id.font_2_preview, 7);
        sViewsWithIds.put(R.id.font_button_3, 8);
        sViewsWithIds.put(R.id.font_3_preview, 9);
        sViewsWithIds.put(R.id.font_button_4, 10);
        sViewsWithIds.put(R.id.font_4_preview, 11);
        sViewsWithIds.put(R.id.font_button_5, 12);
        sViewsWithIds.put(R.id.font_5_preview, 13);
        sViewsWithIds.put(R.id.font_button_6, 14);
        sViewsWithIds.put(R.id.font_6_preview, 15);
        sViewsWithIds.put(R.id.font_button_7, 16);
        sViewsWithIds.put(R.id.font_7_preview, 17);
        sViewsWithIds.put(R.id.font_button_8, 18);
        sViewsWithIds.put(R.id.font_8_preview, 19);
    }

    public FontSelectionBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size 20 must be one more than the highest slot in the id table, 19, since slot
        // 0 holds the root.
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds)
        );
    }

    private FontSelectionBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // Argument order follows the parent constructor, not slot order: previews first from slots
        // 3, 5, up to 19, then buttons from 2, 4, up to 18, then the header from slot 1.
        super(
                bindingComponent,
                root,
                0,
                (ImageView) bindings[3],
                (ImageView) bindings[5],
                (ImageView) bindings[7],
                (ImageView) bindings[9],
                (ImageView) bindings[11],
                (ImageView) bindings[13],
                (ImageView) bindings[15],
                (ImageView) bindings[17],
                (ImageView) bindings[19],
                (ConstraintLayout) bindings[2],
                (ConstraintLayout) bindings[4],
                (ConstraintLayout) bindings[6],
                (ConstraintLayout) bindings[8],
                (ConstraintLayout) bindings[10],
                (ConstraintLayout) bindings[12],
                (ConstraintLayout) bindings[14],
                (ConstraintLayout) bindings[16],
                (ConstraintLayout) bindings[18],
                (TextView) bindings[1]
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
