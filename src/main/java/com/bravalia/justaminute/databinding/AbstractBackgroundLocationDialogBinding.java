/*
 * Holds typed references to the five views of the background-location dialog, each set once by a
 * subclass constructor. The static bind path turns an already inflated root of
 * R.layout.dialog_background_location into a binding: bind passes the default binding component to
 * bindWithComponent, which hands it with the layout id to ViewDataBinding.bind and casts the
 * result.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.justaminute.R;

public abstract class AbstractBackgroundLocationDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView dialogTitleText;

  @NonNull
  public final MaterialButton dismissButton;

  @NonNull
  public final TextView featureDescriptionText;

  @NonNull
  public final MaterialButton okButton;

  protected AbstractBackgroundLocationDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView descriptionText, TextView dialogTitleText,
      MaterialButton dismissButton, TextView featureDescriptionText, MaterialButton okButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionText = descriptionText;
    this.dialogTitleText = dialogTitleText;
    this.dismissButton = dismissButton;
    this.featureDescriptionText = featureDescriptionText;
    this.okButton = okButton;
  }

  @NonNull
  public static AbstractBackgroundLocationDialogBinding bind(@NonNull View view) {
    // getDefaultComponent yields null unless a default component was registered on
    // DataBindingUtil, and that null is passed on unchanged.
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AbstractBackgroundLocationDialogBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The cast throws ClassCastException if the binding made for this layout id is not a subclass
    // of this type.
    return (AbstractBackgroundLocationDialogBinding)bind(component, view, R.layout.dialog_background_location);
  }
}
