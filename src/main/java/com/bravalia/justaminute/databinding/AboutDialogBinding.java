/*
 * Gives typed, non-null access to every view of the about-dialog layout so callers never search
 * the view tree themselves. All fields are final and set once by the protected constructor, which
 * only a generated subclass such as AboutDialogBindingImpl calls with views it has already looked
 * up. The two static bind methods attach a binding to a view that was inflated elsewhere. Both go
 * through ViewDataBinding's layout-based lookup with R.layout.dialog_about. The result is then
 * cast to this abstract type.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.justaminute.R;

public abstract class AboutDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView appTitle;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView mobileVersion;

  @NonNull
  public final TextView mobileVersionLabel;

  @NonNull
  public final TextView signUpText1;

  @NonNull
  public final TextView signUpText2;

  @NonNull
  public final ImageView brandLogo;

  @NonNull
  public final ConstraintLayout versionInfoLayout;

  @NonNull
  public final Guideline verticalGuideline;

  @NonNull
  public final TextView watchVersion;

  @NonNull
  public final TextView watchVersionLabel;

  /**
   * The view arguments are positional and map one to one onto the fields of the same name. A
   * subclass that passes two same-typed views in the wrong order compiles fine but wires the wrong
   * view. The three leading arguments go straight to ViewDataBinding.
   */
  protected AboutDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appTitle, MaterialButton cancelButton, ImageView logo, TextView mobileVersion,
      TextView mobileVersionLabel, TextView signUpText1, TextView signUpText2,
      ImageView brandLogo, ConstraintLayout versionInfoLayout, Guideline verticalGuideline,
      TextView watchVersion, TextView watchVersionLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appTitle = appTitle;
    this.cancelButton = cancelButton;
    this.logo = logo;
    this.mobileVersion = mobileVersion;
    this.mobileVersionLabel = mobileVersionLabel;
    this.signUpText1 = signUpText1;
    this.signUpText2 = signUpText2;
    this.brandLogo = brandLogo;
    this.versionInfoLayout = versionInfoLayout;
    this.verticalGuideline = verticalGuideline;
    this.watchVersion = watchVersion;
    this.watchVersionLabel = watchVersionLabel;
  }

  @NonNull
  public static AboutDialogBinding bind(@NonNull View view) {
    // Uses whatever component was registered through DataBindingUtil.setDefaultComponent, which
    // may be null when none was set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an already inflated view; the binding component is passed as a plain Object.
   */
  @Deprecated
  @NonNull
  public static AboutDialogBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The layout id chooses which generated binding is built for the view. The cast holds only
    // because that id belongs to this binding's layout.
    return (AboutDialogBinding)bind(bindingComponent, view, R.layout.dialog_about);
  }
}
