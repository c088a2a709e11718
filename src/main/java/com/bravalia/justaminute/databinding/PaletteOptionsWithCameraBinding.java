/*
 * Binds the camera form of the palette options screen, which adds a camera text view to the
 * photo-source header alongside the same three palette groups. The public constructor maps 25 ids
 * plus the root into a 26-slot array, casts each slot and hands the views to
 * AbstractPaletteStyleBinding in the same order the camera-less binding uses. The binding carries
 * no variables, so a rebind just clears the dirty flag.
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

public class PaletteOptionsWithCameraBinding extends AbstractPaletteStyleBinding {
	
	private static final ViewDataBinding.IncludedLayouts includes;
	private static final SparseIntArray viewIdMap;
	
	static {
		includes = null;
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.constraintLayout, 1);
		viewIdMap.put(R.id.photo_source_text, 2);
		viewIdMap.put(R.id.photo_source_background, 3);
		viewIdMap.put(R.id.photo_source_icon, 4);
		// Putting this id at slot 5 shifts every later view up by one compared with the
		// camera-less layout. For example, snap_camera_button moves from 5 to 6 and
		// high_contrast_palette_view moves from 24 to 25.
		viewIdMap.put(R.id.photo_source_camera_text, 5);
		viewIdMap.put(R.id.snap_camera_button, 6);
		viewIdMap.put(R.id.snap_roll_button, 7);
		viewIdMap.put(R.id.photo_source_divider, 8);
		viewIdMap.put(R.id.color_matched_text, 9);
		viewIdMap.put(R.id.will_be_generated_text, 10);
		viewIdMap.put(R.id.monochrome_layout, 11);
		viewIdMap.put(R.id.monochrome_text, 12);
		viewIdMap.put(R.id.monochrome_palette_style_picker, 13);
		viewIdMap.put(R.id.monochrome_divider, 14);
		viewIdMap.put(R.id.monochrome_palette_view, 15);
		viewIdMap.put(R.id.adjacent_layout, 16);
		viewIdMap.put(R.id.adjacent_text, 17);
		viewIdMap.put(R.id.adjacent_palette_style_picker, 18);
		viewIdMap.put(R.id.adjacent_divider, 19);
		viewIdMap.put(R.id.adjacent_palette_view, 20);
		viewIdMap.put(R.id.high_contrast_layout, 21);
		viewIdMap.put(R.id.high_contrast_text, 22);
		viewIdMap.put(R.id.high_contrast_palette_style_picker, 23);
		viewIdMap.put(R.id.high_contrast_divider, 24);
		viewIdMap.put(R.id.high_contrast_palette_view, 25);
	}
	
	public PaletteOptionsWithCameraBinding(DataBindingComponent bindingComponent, View root) {
		// 26 slots: index 0 for the root scroll view and 1 to 25 for the mapped ids. The
		// constructor below reads up to index 25.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, includes, viewIdMap));
	}
	
	private PaletteOptionsWithCameraBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Each position matches the camera-less binding, except that the camera text at slot 5
		// fills the position that binding leaves null. For example, adjacent_divider, now at slot
		// 19, is still the first view argument.
		super(bindingComponent,
				root,
				0,

				(View) bindings[19],

				(ConstraintLayout) bindings[16],

				(PaletteStylePicker) bindings[18],

				(TriplePaletteView) bindings[20],

				(TextView) bindings[17],

				(TextView) bindings[9],

				(ConstraintLayout) bindings[1],

				(View) bindings[24],

				(ConstraintLayout) bindings[21],

				(PaletteStylePicker) bindings[23],

				(TriplePaletteView) bindings[25],

				(TextView) bindings[22],

				(View) bindings[14],

				(ConstraintLayout) bindings[11],

				(PaletteStylePicker) bindings[13],

				(TriplePaletteView) bindings[15],

				(TextView) bindings[12],

				(ImageView) bindings[3],

				(TextView) bindings[5],

				(View) bindings[8],

				(View) bindings[4],

				(TextView) bindings[2],

				(MaterialButton) bindings[6],

				(MaterialButton) bindings[7],

				(TextView) bindings[10]);
		this.scrollView = (ScrollView) bindings[0];
		this.scrollView.setTag(null);
		setRootTag(root);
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
	
	/**
	 * Field initializers run after the super constructor and before the constructor body. So -1 is
	 * replaced by 1 in invalidateAll during construction and cleared to 0 once executeBindings
	 * runs.
	 */
	private long dirtyFlags = -1L;
	
	private final ScrollView scrollView;
	

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id by returning true without storing the value; nothing in this
        // binding reads one.
        return true;
    }
}
