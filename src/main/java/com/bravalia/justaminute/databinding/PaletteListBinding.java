/*
 * Builds a binding for a palette list layout whose root is a ScrollView, as a subclass of
 * ColorPaletteEditorBinding. mapBindings gathers nineteen views, eighteen by id into slots 1 to 18
 * and the root into slot 0. The private constructor casts eighteen of them and passes them to the
 * parent constructor in its parameter order, then keeps the root ScrollView itself. No data is
 * bound, so invalidateAll, executeBindings and hasPendingBindings only set, clear and test one
 * dirty bit.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravalia.justaminute.R;

public class PaletteListBinding extends ColorPaletteEditorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        // Three groups, picker, snap and preset, each made of a label, an expand text and a
        // carousel, take slots 4 to 12 in runs of three.
        viewsWithIds.put(R.id.constraintLayout, 1);
        viewsWithIds.put(R.id.mainLayout, 2);
        viewsWithIds.put(R.id.saved_palettes_text, 3);
        viewsWithIds.put(R.id.from_picker_text, 4);
        viewsWithIds.put(R.id.from_picker_expand_text, 5);
        viewsWithIds.put(R.id.from_picker_carousel, 6);
        viewsWithIds.put(R.id.from_snap_text, 7);
        viewsWithIds.put(R.id.from_snap_expand_text, 8);
        viewsWithIds.put(R.id.from_snap_carousel, 9);
        viewsWithIds.put(R.id.jam_preset_text, 10);
        viewsWithIds.put(R.id.jam_preset_expand_text, 11);
        viewsWithIds.put(R.id.jam_preset_carousel, 12);
        viewsWithIds.put(R.id.expandLayout, 13);
        viewsWithIds.put(R.id.return_button, 14);
        viewsWithIds.put(R.id.from_gallery_text, 15);
        viewsWithIds.put(R.id.delete_text, 16);
        viewsWithIds.put(R.id.delete_text_icon, 17);
        viewsWithIds.put(R.id.expanded_palette_view, 18);
    }
    // views
    @NonNull
    private final android.widget.ScrollView rootScrollView;

    public PaletteListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 must stay one above the highest slot, 18, so every mapped view fits in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includes, viewsWithIds));
    }
    private PaletteListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's order differs from the slot order. Slot 1 comes first, then 16, 17, 13, 18
        // and 15, and within each group the carousel comes before its expand text and label, as in
        // slots 6, 5, 4.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (com.bravalia.justaminute.view.ExpandedPaletteView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (com.bravalia.justaminute.view.ColorPresetSelectorView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.bravalia.justaminute.view.ColorPresetSelectorView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (com.bravalia.justaminute.view.ColorPresetSelectorView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 is not among the parent's arguments, so the root ScrollView is kept in this
        // class's own field.
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setRootTag(root);
        // After this call mDirtyFlags is 0x1 instead of all bits set, and a rebind is pending
        // until executeBindings sets it to 0.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The count passed up is 0, so no field is observed and false is returned.
        return false;
    }

        @Override
        protected void executeBindings() {
            synchronized(this) {
                mDirtyFlags = 0;
            }
        }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and keeps nothing.
        return true;
    }
}
