/*
 * Binds the premium dialog. The public constructor maps the root and nine ids into ten slots,
 * casts each slot to its view type and passes the views to AbstractFitnessFeatureInfoBinding, then
 * tags the root and requests a first rebind. A rebind only resets the dirty flag, since the
 * binding has no variables or observed fields.
 */
package com.bravalia.justaminute.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.justaminute.R;

public class PremiumDialogBinding extends AbstractFitnessFeatureInfoBinding {
	
	private static final ViewDataBinding.IncludedLayouts includes;
	private static final SparseIntArray viewIdMap;
	
	static {
		includes = null;
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.close_x, 1);
		viewIdMap.put(R.id.premium_icon, 2);
		viewIdMap.put(R.id.dialog_title, 3);
		viewIdMap.put(R.id.infographic, 4);
		viewIdMap.put(R.id.description, 5);
		viewIdMap.put(R.id.disclaimer, 6);
		viewIdMap.put(R.id.premium_disclaimer, 7);
		viewIdMap.put(R.id.upgrade_now_button, 8);
		viewIdMap.put(R.id.dismiss_button, 9);
	}
	
	public PremiumDialogBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewIdMap));
	}
	
	private PremiumDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Argument order follows the id names alphabetically, not the slot numbers. For example,
		// close_x at slot 1 goes first, description at slot 5 second, and upgrade_now_button at
		// slot 8 last.
		super(bindingComponent,
				root,
				0,

				(ImageView) bindings[1],

				(TextView) bindings[5],

				(TextView) bindings[3],

				(TextView) bindings[6],

				(MaterialButton) bindings[9],

				(ImageView) bindings[4],

				(TextView) bindings[7],

				(ImageView) bindings[2],

				(MaterialButton) bindings[8]);
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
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
		// Returns false for every field change, since the constructor registers a local field
		// count of 0.
		return false;
	}
	
	private long dirtyFlags = -1L;
	
	private final ConstraintLayout rootLayout;
	

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
