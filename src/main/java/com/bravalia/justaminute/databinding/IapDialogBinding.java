/*
 * Builds the purchase dialog binding. The public constructor maps the root and six ids into a
 * seven-slot array, casts each slot to its view type for the base holder, tags the root and
 * requests a first rebind. The binding has no variables or observed fields, so each rebind only
 * resets the dirty flag that hasPendingBindings reports.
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

public class IapDialogBinding extends IapDialogBaseBinding {
	
	private static final ViewDataBinding.IncludedLayouts includes;
	private static final SparseIntArray viewIdMap;
	
	static {
		includes = null;
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.iap_help_instructions, 1);
		viewIdMap.put(R.id.iap_description, 2);
		viewIdMap.put(R.id.iap_graphic, 3);
		viewIdMap.put(R.id.iap_price, 4);
		viewIdMap.put(R.id.buy_now_button, 5);
		viewIdMap.put(R.id.cancel_button, 6);
	}
	
	public IapDialogBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIdMap));
	}
	
	private IapDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slots are passed in the base constructor's parameter order, not by number. For example,
		// buy_now_button sits at slot 5 but is the first view argument, and help instructions at
		// slot 1 goes fifth.
		super(bindingComponent,
				root,
				0,

				(MaterialButton) bindings[5],

				(MaterialButton) bindings[6],

				(TextView) bindings[2],

				(ImageView) bindings[3],

				(TextView) bindings[1],

				(TextView) bindings[4]);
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
		return false;
	}
	
	/**
	 * Starts at -1, but the constructor sets it to 1 through invalidateAll, and executeBindings
	 * returns it to 0. Every read and write holds the lock on this.
	 */
	private long dirtyFlags = -1L;
	
	private final ConstraintLayout rootLayout;
	

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
