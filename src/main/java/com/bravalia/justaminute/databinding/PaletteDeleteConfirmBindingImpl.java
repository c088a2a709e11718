/*
 * Connects the views of dialog_palette_delete_confirm to AbstractPaletteDeleteConfirmBinding.
 * mapBindings fills a nine-slot array from the view tree. The private constructor casts the slots
 * into the superclass fields and keeps the root for itself, then tags the root and calls
 * invalidateAll to schedule a rebind. The class holds no variables, so executeBindings only clears
 * the dirty flag.
 */
package com.bravalia.justaminute.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.justaminute.R;
import com.bravalia.justaminute.view.ColorPresetView;

/**
 * PaletteDeleteConfirmBindingImpl
 * <p>
 * A concrete implementation of AbstractPaletteDeleteConfirmBinding
 */
public class PaletteDeleteConfirmBindingImpl extends AbstractPaletteDeleteConfirmBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the slot number for each of the eight ids; the root takes slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.close_x, 1);
        sViewsWithIds.put(R.id.dialog_title, 2);
        sViewsWithIds.put(R.id.description, 3);
        sViewsWithIds.put(R.id.palette_preview_layout, 4);
        sViewsWithIds.put(R.id.color_preset_view_1, 5);
        sViewsWithIds.put(R.id.color_preset_view_2, 6);
        sViewsWithIds.put(R.id.delete_button, 7);
        sViewsWithIds.put(R.id.dismiss_button, 8);
    }

    /**
     * The root is kept here because the abstract class has no field for it.
     */
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;
    public PaletteDeleteConfirmBindingImpl(@Nullable DataBindingComponent c, @NonNull View view) {
        // Nine slots: the eight ids plus the root.
        this(c, view, mapBindings(c, view, 9,
                            sIncludes, sViewsWithIds));
    }
    @SuppressWarnings({"unchecked"})
    private PaletteDeleteConfirmBindingImpl(DataBindingComponent c, View view, @NonNull Object[] bindings) {
        // Slots are taken out of sequence to match the superclass order: closeX is slot 1, the
        // preset views are slots 5 and 6, then deleteButton is 7, description 3 and dialogTitle 2.
        super(c, view, 0
                , (ImageView) bindings[1]
                , (ColorPresetView) bindings[5]
                , (ColorPresetView) bindings[6]
                , (MaterialButton) bindings[7]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (MaterialButton) bindings[8]
                , (ConstraintLayout) bindings[4]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the view that was passed
        // in.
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
            // Any nonzero value marks a pending rebind, which is what hasPendingBindings checks.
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
