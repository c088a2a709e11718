/*
 * Fills the fields of AboutDialogBinding by mapping the inflated about-dialog views into a slot
 * array, then keeps a dirty-flag word that the data binding runtime checks. The layout declares no
 * variables or expressions, so a rebind only clears the flags. Construction must run in this
 * order: map the views, pass the typed slots to the superclass, clear the root's binding tag,
 * attach the binding to the root with setRootTag, then call invalidateAll. Access to mDirtyFlags
 * is synchronized because invalidation and the rebind pass can happen on different threads.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravalia.justaminute.R;

public class AboutDialogBindingImpl extends AboutDialogBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array built by mapBindings. Slot 0 is kept for the
        // layout root, so ids start at 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logo, 1);
        sViewsWithIds.put(R.id.app_title, 2);
        sViewsWithIds.put(R.id.version_info_layout, 3);
        sViewsWithIds.put(R.id.vertical_guideline, 4);
        sViewsWithIds.put(R.id.mobile_version_label, 5);
        sViewsWithIds.put(R.id.watch_version_label, 6);
        sViewsWithIds.put(R.id.mobile_version, 7);
        sViewsWithIds.put(R.id.watch_version, 8);
        sViewsWithIds.put(R.id.squeaky_dog_logo, 9);
        sViewsWithIds.put(R.id.sign_up_text_1, 10);
        sViewsWithIds.put(R.id.sign_up_text_2, 11);
        sViewsWithIds.put(R.id.cancel_button, 12);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AboutDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 13 is the root slot plus the 12 id entries. Adding a view to sViewsWithIds
        // without raising this count leaves its slot outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private AboutDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot numbers here must match sViewsWithIds. For example, cancel_button is put at 12,
        // so bindings[12] is cast to MaterialButton for the cancelButton argument. A mismatch
        // throws ClassCastException or binds the wrong view. The 0 means no observable fields are
        // tracked.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (com.google.android.material.button.MaterialButton) bindings[12]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.ImageView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (androidx.constraintlayout.widget.Guideline) bindings[4]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[6]
        );
        // The root ConstraintLayout comes from slot 0. Its binding tag is cleared once mapping has
        // found it, and setRootTag then stores this binding on the root.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value marks a rebind as pending. Here it replaces the all-ones initial
            // value before the first pass runs.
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
            // Clearing the flags is the whole rebind, so hasPendingBindings reports false
            // afterwards until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as accepted but stores nothing, because the layout has no
        // variables.
        return true;
    }
}
