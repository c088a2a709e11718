/*
 * Concrete binding for the palette-collection-full dialog layout, with no variables or observed
 * fields. The constructor locates six views by id and passes them to the superclass.
 * invalidateAll, hasPendingBindings and executeBindings keep the usual locked dirtyFlags protocol,
 * but a binding pass only clears the flag and writes no view values.
 */
package com.bravalia.justaminute.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravalia.justaminute.R;

public class DialogPaletteCollectionFullBindingImpl extends DialogPaletteCollectionFullBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    static {
        // close_x lands in slot 1 and becomes closeButton, and dialog_title in slot 2 becomes
        // title; the constructor reorders slots to match the superclass's argument order, for
        // example description from slot 4 comes before title.
        sViewsWithIds.put(R.id.close_x, 1);
        sViewsWithIds.put(R.id.dialog_title, 2);
        sViewsWithIds.put(R.id.warning_icon, 3);
        sViewsWithIds.put(R.id.description, 4);
        sViewsWithIds.put(R.id.go_to_gallery_button, 5);
        sViewsWithIds.put(R.id.dismiss_button, 6);
    }

    public DialogPaletteCollectionFullBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: slot 0 holds the root and slots 1 to 6 come from the table above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DialogPaletteCollectionFullBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is consistent with
        // onFieldChange returning false for every call.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[2], (com.google.android.material.button.MaterialButton) bindings[6], (com.google.android.material.button.MaterialButton) bindings[5],
                (android.widget.ImageView) bindings[3]);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets flag 0x1, so hasPendingBindings reports true until the first pass clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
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
        // The only work of a pass is to clear the flag under the same lock that invalidateAll
        // uses.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
