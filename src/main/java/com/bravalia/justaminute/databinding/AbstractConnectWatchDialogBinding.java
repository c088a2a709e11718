/*
 * Holds typed references to the four views of the connect-watch dialog, each set once by a
 * subclass constructor. bind turns an already inflated root of R.layout.dialog_connect_watch into
 * a binding by passing the default component through bindWithComponent to ViewDataBinding.bind.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.justaminute.R;

public abstract class AbstractConnectWatchDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView dialogInstructionsText;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final MaterialButton openAndroidWearButton;

  @NonNull
  public final ImageView warningIcon;

  /**
   * dialogInstructionsText and dialogTitle are both TextViews, so swapping their arguments
   * compiles and binds each field to the other view.
   */
  protected AbstractConnectWatchDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView dialogInstructionsText, TextView dialogTitle,
      MaterialButton openAndroidWearButton, ImageView warningIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogInstructionsText = dialogInstructionsText;
    this.dialogTitle = dialogTitle;
    this.openAndroidWearButton = openAndroidWearButton;
    this.warningIcon = warningIcon;
  }

  @NonNull
  public static AbstractConnectWatchDialogBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AbstractConnectWatchDialogBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // Throws ClassCastException if the binding created for this layout id is of another type.
    return (AbstractConnectWatchDialogBinding)bind(component, view, R.layout.dialog_connect_watch);
  }
}
