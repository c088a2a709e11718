/*
 * Resolves the privacy settings views from an inflated root and tracks whether a rebind is
 * pending. The public constructor has mapBindings fill a six-slot array, and the private one casts
 * slots 1 to 5 into the parent's fields while keeping slot 0, the root, locally. Rebind state
 * lives in one flag shared by invalidateAll, executeBindings and hasPendingBindings under the
 * object's lock.
 */
package com.bravalia.justaminute.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravalia.justaminute.R;

public class PrivacySettingsBindingImpl extends PrivacySettingsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long mDirtyFlags = -1L;

    private final ConstraintLayout rootLayout;

    // Maps view ids to their index in the bindings array.
    static {
        sViewsWithIds.put(R.id.title_review_our_eula, 1);
        sViewsWithIds.put(R.id.title_review_our_privacy_policy, 2);
        sViewsWithIds.put(R.id.divider_privacy_policy, 3);
        sViewsWithIds.put(R.id.layout_data_collection, 4);
        sViewsWithIds.put(R.id.switch_allow_data_collection, 5);
    }

    public PrivacySettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds)
        );
    }

    private PrivacySettingsBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // Parent order differs from slot order: divider comes from slot 3, the data collection
        // layout and switch from slots 4 and 5, and the two titles from slots 1 and 2.
        super(
                bindingComponent,
                root,
                0,
                (View) bindings[3],
                (ConstraintLayout) bindings[4],
                (SwitchCompat) bindings[5],
                (TextView) bindings[1],
                (TextView) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        // Stores this binding on the root so it can later be looked up from the view, then marks
        // everything dirty so the next frame runs executeBindings.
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
