/*
 * Connects the color swatch layout to AbstractColorSwatchBinding. mapBindings collects the root
 * and two views into an array. The private constructor passes those slots to the superclass,
 * stores this binding on the root and marks it dirty. executeBindings only clears the flag that
 * invalidateAll set.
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

/**
 * ColorSwatchBindingImpl
 * <p>
 * A concrete implementation of AbstractColorSwatchBinding
 */
public class ColorSwatchBindingImpl extends AbstractColorSwatchBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root, so the ids use
     * slots 1 and 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.color_swatch, 1);
        sViewsWithIds.put(R.id.circle_selector, 2);
    }

    /**
     * Starts with every bit set, so the binding counts as pending until executeBindings first
     * runs.
     */
    private long dirtyFlags = -1L;
    public ColorSwatchBindingImpl(@Nullable DataBindingComponent c, @NonNull View view) {
        // Three slots: the root plus the two ids above.
        this(c, view, mapBindings(c, view, 3,
                            sIncludes, sViewsWithIds));
    }
    @SuppressWarnings({"unchecked"})
    private ColorSwatchBindingImpl(DataBindingComponent c, View view, @NonNull Object[] bindings) {
        // Slot 2 (circle_selector) comes first and slot 1 (color_swatch) second, following the
        // superclass's parameter order. The root in slot 0 becomes rootLayout.
        super(c, view, 0
                , (View) bindings[2]
                , (View) bindings[1]
                , (ConstraintLayout) bindings[0]
        );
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
