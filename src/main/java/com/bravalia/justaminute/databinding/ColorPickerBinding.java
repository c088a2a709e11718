/*
 * Creates the concrete color picker binding. mapBindings fills a 31-slot array from the inflated
 * tree, with ids in slots 1 to 30 and the root in slot 0. The private constructor casts each slot
 * to the type the abstract parent expects and passes them in the parent's parameter order. It then
 * clears the root's tag, registers itself as the root's binding and marks itself dirty. There are
 * no variables or expressions, so executeBindings only clears the dirty flags and setVariable
 * stores nothing.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravalia.justaminute.R;

public class ColorPickerBinding extends AbstractColorPickerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // These slots are not in the order the parent needs; the casts in the constructor do the
        // reordering. For example, cardview_color_text sits in slot 30 but is the first argument.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.main_scroll_view, 1);
        viewsWithIds.put(R.id.constraintLayout, 2);
        viewsWithIds.put(R.id.hue_guideline, 3);
        viewsWithIds.put(R.id.color_bottom_guideline, 4);
        viewsWithIds.put(R.id.quick_color_1, 5);
        viewsWithIds.put(R.id.quick_color_2, 6);
        viewsWithIds.put(R.id.quick_color_3, 7);
        viewsWithIds.put(R.id.quick_color_4, 8);
        viewsWithIds.put(R.id.quick_color_5, 9);
        viewsWithIds.put(R.id.quick_color_6, 10);
        viewsWithIds.put(R.id.quick_color_7, 11);
        viewsWithIds.put(R.id.quick_color_8, 12);
        viewsWithIds.put(R.id.color_swatch, 13);
        viewsWithIds.put(R.id.hue_picker, 14);
        viewsWithIds.put(R.id.color_section_guideline, 15);
        viewsWithIds.put(R.id.primary_secondary_guideline, 16);
        viewsWithIds.put(R.id.solid_gradient_selector, 17);
        viewsWithIds.put(R.id.linear_gradient_selector, 18);
        viewsWithIds.put(R.id.radial_gradient_selector, 19);
        viewsWithIds.put(R.id.main_color_swatch, 20);
        viewsWithIds.put(R.id.color_swatch_guideline, 21);
        viewsWithIds.put(R.id.gradient_swatch_divider, 22);
        viewsWithIds.put(R.id.primary_color_swatch, 23);
        viewsWithIds.put(R.id.secondary_color_swatch, 24);
        viewsWithIds.put(R.id.color_cardview, 25);
        viewsWithIds.put(R.id.color_cardview_half_guideline, 26);
        viewsWithIds.put(R.id.cardview_single_color, 27);
        viewsWithIds.put(R.id.cardview_left_color, 28);
        viewsWithIds.put(R.id.cardview_right_color, 29);
        viewsWithIds.put(R.id.cardview_color_text, 30);
    }

    public ColorPickerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is one more than the top slot, 30. Adding a mapped id without raising this count
        // leaves the array too short.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, includes, viewsWithIds));
    }
    private ColorPickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // rootLayout and mainScrollView come from slots 0 and 1. A ClassCastException here means a
        // view in the layout no longer has the type its cast names.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[30]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[27]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[25]
            , (androidx.constraintlayout.widget.Guideline) bindings[26]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (com.bravalia.justaminute.view.SaturationValuePicker) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.view.View) bindings[22]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (com.bravalia.justaminute.view.HuePicker) bindings[14]
            , (android.view.View) bindings[18]
            , (android.widget.ImageView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ScrollView) bindings[1]
            , (android.view.View) bindings[23]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[17]
            );
        // rootLayout is the parent's public field, already set from slot 0 by the super call, so
        // this clears the tag on the root ConstraintLayout.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding can return it later.
        setRootTag(root);
        // The initializer leaves all 64 bits of mDirtyFlags set. This call cuts them to 0x1 and
        // schedules a rebind, so hasPendingBindings reports true until executeBindings runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is set, since no expression in this binding has a flag of its own.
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
        // No observable fields are registered, because the super call passes 0, so there is
        // nothing to react to and the answer is false.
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
        // Reports every variable id as accepted even though nothing is stored.
        return true;
    }
}
