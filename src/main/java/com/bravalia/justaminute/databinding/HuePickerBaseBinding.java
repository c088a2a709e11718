/*
 * Base holder for a hue picker layout's two views, a selector view and the card containing it,
 * which subclasses hand in once and which stay as public final references.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class HuePickerBaseBinding extends ViewDataBinding {
	
	public final View circleSelector;
	public final CardView huePickerCardView;
	
	protected HuePickerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, View circleSelector, CardView huePickerCardView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.circleSelector = circleSelector;
		this.huePickerCardView = huePickerCardView;
	}
	
}
