/*
 * Connects the views of dialog_review_prompt to AbstractReviewPromptBinding. mapBindings fills
 * five slots from the view tree. The private constructor passes slots 1 to 4 to the superclass and
 * keeps slot 0 as the root, then stores this binding on the root and marks it dirty. The class
 * holds no variables, so executeBindings only resets the flag.
 */
package com.bravalia.justaminute.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.justaminute.R;

/**
 * ReviewPromptBindingImpl
 * <p>
 * A concrete implementation of AbstractReviewPromptBinding
 */
public class ReviewPromptBindingImpl extends AbstractReviewPromptBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The ids take slots 1 to 4 in the order the superclass expects, so here slot order and
     * argument order agree.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.dialog_instructions_text, 1);
        sViewsWithIds.put(R.id.lower_percent_guideline, 2);
        sViewsWithIds.put(R.id.negative_button, 3);
        sViewsWithIds.put(R.id.positive_button, 4);
    }

    /**
     * The root layout is stored here because the superclass has no field for it.
     */
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;
    public ReviewPromptBindingImpl(@Nullable DataBindingComponent c, @NonNull View view) {
        // Five slots: the four ids plus the root.
        this(c, view, mapBindings(c, view, 5,
                            sIncludes, sViewsWithIds));
    }
    @SuppressWarnings({"unchecked"})
    private ReviewPromptBindingImpl(DataBindingComponent c, View view, @NonNull Object[] bindings) {
        super(c, view, 0
                , (TextView) bindings[1]
                , (Guideline) bindings[2]
                , (MaterialButton) bindings[3]
                , (MaterialButton) bindings[4]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Marks all as dirty
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set under the lock so that hasPendingBindings, which reads it under the same lock,
            // sees the change.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int tag) {
        // Returns false because the binding observes zero local fields, so no field change can
        // require a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
