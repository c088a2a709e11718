/*
 * Holds the purchase dialog's six views (two buttons, three text views and one image) as public
 * final references. Subclasses supply them once through the protected constructor, after
 * ViewDataBinding has been set up with the root and the component.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class IapDialogBaseBinding extends ViewDataBinding {
	
	public final MaterialButton buyNowButton;
	public final MaterialButton cancelButton;
	public final TextView description;
	public final ImageView graphic;
	public final TextView helpInstructions;
	public final TextView price;
	
	/**
	 * Parameters are in alphabetical order of field name, not layout order, so a subclass must
	 * match the positions exactly.
	 */
	protected IapDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton buyNowButton, MaterialButton cancelButton, TextView description, ImageView graphic, TextView helpInstructions, TextView price) {
		super(_bindingComponent, _root, _localFieldCount);
		this.buyNowButton = buyNowButton;
		this.cancelButton = cancelButton;
		this.description = description;
		this.graphic = graphic;
		this.helpInstructions = helpInstructions;
		this.price = price;
	}
	
}
