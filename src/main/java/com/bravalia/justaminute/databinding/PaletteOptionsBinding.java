/*
 * Binds the palette options screen: a scroll view holding a photo-source header and three palette
 * groups (monochrome, adjacent and high contrast), each with a layout, label, style picker,
 * divider and triple palette view. The public constructor maps 24 ids plus the root into 25 slots
 * and casts each slot for AbstractPaletteStyleBinding, the same base type the camera variant uses.
 * With no variables, a rebind only clears the dirty flag.
 */
package com.bravalia.justaminute.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.justaminute.R;
import com.bravalia.justaminute.view.PaletteStylePicker;
import com.bravalia.justaminute.view.TriplePaletteView;

public class PaletteOptionsBinding extends AbstractPaletteStyleBinding {
	
	private static final ViewDataBinding.IncludedLayouts includes;
	private static final SparseIntArray viewIdMap;
	
	static {
		includes = null;
		viewIdMap = new SparseIntArray();
		// These numbers decide the array index each view lands in, and the private constructor's
		// casts read the same indices. Renumbering only one side passes a view to the wrong
		// parameter or fails the cast.
		viewIdMap.put(R.id.constraintLayout, 1);
		viewIdMap.put(R.id.photo_source_text, 2);
		viewIdMap.put(R.id.photo_source_background, 3);
		viewIdMap.put(R.id.photo_source_icon, 4);
		viewIdMap.put(R.id.snap_camera_button, 5);
		viewIdMap.put(R.id.snap_roll_button, 6);
		viewIdMap.put(R.id.photo_source_divider, 7);
		viewIdMap.put(R.id.color_matched_text, 8);
		viewIdMap.put(R.id.will_be_generated_text, 9);
		viewIdMap.put(R.id.monochrome_layout, 10);
		viewIdMap.put(R.id.monochrome_text, 11);
		viewIdMap.put(R.id.monochrome_palette_style_picker, 12);
		viewIdMap.put(R.id.monochrome_divider, 13);
		viewIdMap.put(R.id.monochrome_palette_view, 14);
		viewIdMap.put(R.id.adjacent_layout, 15);
		viewIdMap.put(R.id.adjacent_text, 16);
		viewIdMap.put(R.id.adjacent_palette_style_picker, 17);
		viewIdMap.put(R.id.adjacent_divider, 18);
		viewIdMap.put(R.id.adjacent_palette_view, 19);
		viewIdMap.put(R.id.high_contrast_layout, 20);
		viewIdMap.put(R.id.high_contrast_text, 21);
		viewIdMap.put(R.id.high_contrast_palette_style_picker, 22);
		viewIdMap.put(R.id.high_contrast_divider, 23);
		viewIdMap.put(R.id.high_contrast_palette_view, 24);
	}
	
	public PaletteOptionsBinding(DataBindingComponent bindingComponent, View root) {
		// 25 slots: index 0 for the root scroll view and indices 1 to 24 from viewIdMap.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, includes, viewIdMap));
	}
	
	private PaletteOptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments follow the base constructor's order, not slot order. The adjacent group comes
		// first, so adjacent_divider at slot 18 is the first view passed. This layout maps no
		// camera text view, so the position that the camera variant fills with
		// photo_source_camera_text receives null here, right after the photo source background
		// image.
		super(bindingComponent,
				root,
				0,

				(View) bindings[18],

				(ConstraintLayout) bindings[15],

				(PaletteStylePicker) bindings[17],

				(TriplePaletteView) bindings[19],

				(TextView) bindings[16],

				(TextView) bindings[8],

				(ConstraintLayout) bindings[1],

				(View) bindings[23],

				(ConstraintLayout) bindings[20],

				(PaletteStylePicker) bindings[22],

				(TriplePaletteView) bindings[24],

				(TextView) bindings[21],

				(View) bindings[13],

				(ConstraintLayout) bindings[10],

				(PaletteStylePicker) bindings[12],

				(TriplePaletteView) bindings[14],

				(TextView) bindings[11],

				(ImageView) bindings[3],
				null,

				(View) bindings[7],

				(View) bindings[4],

				(TextView) bindings[2],

				(MaterialButton) bindings[5],

				(MaterialButton) bindings[6],

				(TextView) bindings[9]);
		this.scrollView = (ScrollView) bindings[0];
		// Clears the root's plain tag before setRootTag ties the root view to this binding.
		this.scrollView.setTag(null);
		setRootTag(root);
		// Marks the binding dirty and requests a rebind, so hasPendingBindings stays true until
		// executeBindings runs.
		invalidateAll();
	}
	
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 1;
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
	protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
		return false;
	}
	
	private long dirtyFlags = -1L;
	
	private final ScrollView scrollView;
	

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
