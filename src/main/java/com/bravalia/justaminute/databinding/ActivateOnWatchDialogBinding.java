/*
 * Gives typed, non-null access to the four views of the activate-on-watch dialog layout. The
 * fields are final and assigned once by the protected constructor, which a generated subclass
 * calls with views already looked up. The static bind methods attach a binding to an inflated view
 * through ViewDataBinding's lookup for R.layout.dialog_activate_on_watch and cast the result.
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

public abstract class ActivateOnWatchDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView dialogInstructionsText;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final MaterialButton openOnWatchButton;

  @NonNull
  public final ImageView warningIcon;

  /**
   * The two TextView parameters come first and next to each other, so swapping
   * dialogInstructionsText and dialogTitle in a caller would compile and show each text in the
   * other's view.
   */
  protected ActivateOnWatchDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView dialogInstructionsText, TextView dialogTitle,
      MaterialButton openOnWatchButton, ImageView warningIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogInstructionsText = dialogInstructionsText;
    this.dialogTitle = dialogTitle;
    this.openOnWatchButton = openOnWatchButton;
    this.warningIcon = warningIcon;
  }

  @NonNull
  public static ActivateOnWatchDialogBinding bind(@NonNull View view) {
    // Falls back to the globally registered default component, which can be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an already inflated view; the binding component is passed as a plain Object.
   */
  @Deprecated
  @NonNull
  public static ActivateOnWatchDialogBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ActivateOnWatchDialogBinding)bind(bindingComponent, view, R.layout.dialog_activate_on_watch);
  }
}
