/*
 * Binds a privacy consent screen to an inflated root, filling the view fields declared by
 * AbstractArticleBinding. The public constructor has mapBindings gather the root and sixteen
 * id-mapped views into a seventeen-slot array. The private constructor casts each slot to its
 * expected type and passes them to the parent in the parent's parameter order. A single dirty
 * flag, guarded by the object's lock, is set by invalidateAll, cleared by executeBindings and read
 * by hasPendingBindings; no variables or observable fields are bound, so no view content is
 * written here.
 */
package com.bravalia.justaminute.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.justaminute.R;
import com.bravalia.justaminute.view.ViewReadMoreChevron;

public class PrivacyConsentBinding extends AbstractArticleBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long mDirtyFlags = -1L;

    // Maps view ids to their index in the bindings array.
    static {
        // Slots are numbered from 1 by position in the layout; slot 0 is reserved for the root,
        // which mapBindings places there without needing an id.
        sViewsWithIds.put(R.id.bottom_guideline, 1);
        sViewsWithIds.put(R.id.scroll_view, 2);
        sViewsWithIds.put(R.id.upper_layout, 3);
        sViewsWithIds.put(R.id.app_welcome, 4);
        sViewsWithIds.put(R.id.app_title, 5);
        sViewsWithIds.put(R.id.policy_layout, 6);
        sViewsWithIds.put(R.id.privacy_description, 7);
        sViewsWithIds.put(R.id.title_review_our_eula, 8);
        sViewsWithIds.put(R.id.privacy_subdescription, 9);
        sViewsWithIds.put(R.id.title_review_our_privacy_policy, 10);
        sViewsWithIds.put(R.id.more_text_indicator_layout, 11);
        sViewsWithIds.put(R.id.divider_privacy_policy, 12);
        sViewsWithIds.put(R.id.data_collection_agreement, 13);
        sViewsWithIds.put(R.id.data_collection_description, 14);
        sViewsWithIds.put(R.id.checkbox_eula_agreement, 15);
        sViewsWithIds.put(R.id.continue_button, 16);
    }

    public PrivacyConsentBinding(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds)
        );
    }

    private PrivacyConsentBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // Each cast must match the view's real class in the layout or construction throws
        // ClassCastException; the root from slot 0 goes in as a ConstraintLayout, and the order of
        // arguments, not the slot numbers, decides which parent field each view fills.
        super(
                bindingComponent,
                root,
                0,
                (TextView) bindings[5],
                (TextView) bindings[4],
                (Guideline) bindings[1],
                (CheckBox) bindings[15],
                (MaterialButton) bindings[16],
                (CheckBox) bindings[13],
                (TextView) bindings[14],
                (View) bindings[12],
                (ConstraintLayout) bindings[0],
                (ViewReadMoreChevron) bindings[11],
                (ConstraintLayout) bindings[6],
                (TextView) bindings[7],
                (TextView) bindings[9],
                (ScrollView) bindings[2],
                (TextView) bindings[8],
                (TextView) bindings[10],
                (ConstraintLayout) bindings[3]
        );
        // headerLayout is an inherited field filled by the call above; its tag is cleared here
        // once mapping is done.
        this.headerLayout.setTag(null);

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
