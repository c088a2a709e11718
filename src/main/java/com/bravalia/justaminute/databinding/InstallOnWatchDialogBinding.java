/*
 * Abstract holder for the watch-install dialog's title, subtitle, action button and icon. Its
 * static helpers bind an already inflated root view against the dialog_install_on_watch layout.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.justaminute.R;

public abstract class InstallOnWatchDialogBinding extends ViewDataBinding {
	
	public final TextView title;
	public final TextView subtitle;
	public final MaterialButton actionButton;
	public final ImageView iconImage;
	
	protected InstallOnWatchDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title, TextView subtitle, MaterialButton actionButton, ImageView iconImage) {
		super(_bindingComponent, _root, _localFieldCount);
		this.title = title;
		this.subtitle = subtitle;
		this.actionButton = actionButton;
		this.iconImage = iconImage;
	}
	
	/**
	 * Delegates with DataBindingUtil's default component, so callers that have no component of
	 * their own can use this entry point.
	 */
	public static InstallOnWatchDialogBinding bind(View root) {
		return bindWithComponent(root, DataBindingUtil.getDefaultComponent());
	}
	
	@Deprecated
	public static InstallOnWatchDialogBinding bindWithComponent(View root,
																Object component) {
		// The cast assumes the binding returned for this root is an InstallOnWatchDialogBinding;
		// any other binding type fails with ClassCastException.
		return (InstallOnWatchDialogBinding) ViewDataBinding.bind(component, root, R.layout.dialog_install_on_watch);
	}
}
