/*
 * Binds a splash screen layout to the fields of AbstractGuidedImageBinding: five guidelines, a
 * watch graphic, a title, a progress indicator and a logo. mapBindings collects the root and nine
 * id-mapped views into a ten-slot array. The private constructor casts each slot and passes them
 * in the parent's parameter order, keeping the root locally. A dirty flag under the object's lock
 * links invalidateAll, executeBindings and hasPendingBindings, and no variable is bound.
 */
package com.bravalia.justaminute.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravalia.justaminute.R;

public class SplashScreenBinding extends AbstractGuidedImageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long mDirtyFlags = -1L;

    private final ConstraintLayout rootLayout;

    // Maps view ids to their index in the bindings array.
    static {
        sViewsWithIds.put(R.id.watch_horizontal_guideline, 1);
        sViewsWithIds.put(R.id.watch_start_vert_guideline, 2);
        sViewsWithIds.put(R.id.watch_end_vert_guideline, 3);
        sViewsWithIds.put(R.id.logo_start_vert_guideline, 4);
        sViewsWithIds.put(R.id.logo_end_vert_guideline, 5);
        sViewsWithIds.put(R.id.watch_graphic, 6);
        sViewsWithIds.put(R.id.app_title, 7);
        // Cast to ImageView below, so the view with this id must be an ImageView or a subclass of
        // it.
        sViewsWithIds.put(R.id.splash_progress_indicator, 8);
        sViewsWithIds.put(R.id.logo, 9);
    }

    public SplashScreenBinding(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds)
        );
    }

    private SplashScreenBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // Five slots are cast to Guideline and passed in a mixed order (5, 4, 3, 1, 2); because
        // all five share one type, a change in the parent constructor must be matched here or the
        // guidelines swap with no error.
        super(
                bindingComponent,
                root,
                0,
                (TextView) bindings[7],
                (ImageView) bindings[9],
                (Guideline) bindings[5],
                (Guideline) bindings[4],
                (ImageView) bindings[8],
                (Guideline) bindings[3],
                (ImageView) bindings[6],
                (Guideline) bindings[1],
                (Guideline) bindings[2]
        );
        // The parent has no field for the root, so it is kept here to clear its tag.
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
