/*
 * Builds the concrete palette style binding. mapBindings fills 25 slots, the root ScrollView in
 * slot 0 and 24 views by id. The private constructor casts them and passes them in the abstract
 * parent's alphabetical parameter order, then keeps the root in its own field, clears its tag and
 * registers itself on it. With no variables or expressions, the dirty flag only goes from all set
 * to 0x1 in the constructor and to 0 in executeBindings.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravalia.justaminute.R;

public class PaletteStyleBinding extends AbstractPaletteStyleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        // The ids fall into groups: the photo source in slots 2 to 7, the matched and generated
        // texts in 8 and 9, and three style sections of five slots each, 10 to 14, 15 to 19 and 20
        // to 24.
        viewsWithIds.put(R.id.constraintLayout, 1);
        viewsWithIds.put(R.id.photo_source_text, 2);
        viewsWithIds.put(R.id.photo_source_background, 3);
        viewsWithIds.put(R.id.photo_source_icon, 4);
        viewsWithIds.put(R.id.snap_camera_button, 5);
        viewsWithIds.put(R.id.snap_roll_button, 6);
        viewsWithIds.put(R.id.photo_source_divider, 7);
        viewsWithIds.put(R.id.color_matched_text, 8);
        viewsWithIds.put(R.id.will_be_generated_text, 9);
        viewsWithIds.put(R.id.monochrome_layout, 10);
        viewsWithIds.put(R.id.monochrome_text, 11);
        viewsWithIds.put(R.id.monochrome_palette_style_picker, 12);
        viewsWithIds.put(R.id.monochrome_divider, 13);
        viewsWithIds.put(R.id.monochrome_palette_view, 14);
        viewsWithIds.put(R.id.adjacent_layout, 15);
        viewsWithIds.put(R.id.adjacent_text, 16);
        viewsWithIds.put(R.id.adjacent_palette_style_picker, 17);
        viewsWithIds.put(R.id.adjacent_divider, 18);
        viewsWithIds.put(R.id.adjacent_palette_view, 19);
        viewsWithIds.put(R.id.high_contrast_layout, 20);
        viewsWithIds.put(R.id.high_contrast_text, 21);
        viewsWithIds.put(R.id.high_contrast_palette_style_picker, 22);
        viewsWithIds.put(R.id.high_contrast_divider, 23);
        viewsWithIds.put(R.id.high_contrast_palette_view, 24);
    }
    // views
    @NonNull
    private final android.widget.ScrollView rootScrollView;

    public PaletteStyleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the top slot, 24, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, includes, viewsWithIds));
    }
    private PaletteStyleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each style section's slots are reordered to fit the parent's order; the adjacent one
        // goes in as 18, 15, 17, 19, 16. The argument for photoSourceCameraText is the literal
        // null, and no id in the table has a slot for it, so that field holds null after
        // construction.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (com.bravalia.justaminute.view.PaletteStylePicker) bindings[17]
            , (com.bravalia.justaminute.view.TriplePaletteView) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (com.bravalia.justaminute.view.PaletteStylePicker) bindings[22]
            , (com.bravalia.justaminute.view.TriplePaletteView) bindings[24]
            , (android.widget.TextView) bindings[21]
            , (android.view.View) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (com.bravalia.justaminute.view.PaletteStylePicker) bindings[12]
            , (com.bravalia.justaminute.view.TriplePaletteView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[3]
            , null
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (android.widget.TextView) bindings[9]
            );
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        // Clears the tag the layout put on the root ScrollView, which mapBindings used to place it
        // in slot 0.
        this.rootScrollView.setTag(null);
        setRootTag(root);
        // Narrows the initial all-ones dirty value to 0x1 and schedules executeBindings, which
        // sets it to 0.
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
        // With 0 observed fields passed to the parent, no change is ever reported, so false is
        // returned.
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
        // Returns true for every id, though no variable exists to hold the value.
        return true;
    }
}
