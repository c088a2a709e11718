/*
 * Binds the hue picker layout, which has no variables. The public constructor finds the root, card
 * and selector views by id, passes them up to the base holder and marks the binding dirty. A later
 * rebind only clears that flag, since there is nothing to push into the views.
 */
package com.bravalia.justaminute.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravalia.justaminute.R;

public class HuePickerBinding extends HuePickerBaseBinding {
	
	private static final ViewDataBinding.IncludedLayouts includes;
	private static final SparseIntArray viewIdMap;
	
	static {
		includes = null;
		viewIdMap = new SparseIntArray();
		// mapBindings puts the view with this id at index 1 of the array, and the private
		// constructor casts that slot to CardView; index 0 holds the root.
		viewIdMap.put(R.id.hue_picker_cardview, 1);
		viewIdMap.put(R.id.circle_selector, 2);
	}
	
	public HuePickerBinding(DataBindingComponent bindingComponent, View root) {
		// A size of 3 covers the root at index 0 plus the two mapped ids at 1 and 2.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIdMap));
	}
	
	private HuePickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent,
				root,
				0,

				(View) bindings[2],

				(CardView) bindings[1]);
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
	
	private long dirtyFlags = -1L;
	
	private final ConstraintLayout rootLayout;
	

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
