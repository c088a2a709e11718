/*
 * Holds typed references to the nine views of the fitness feature info dialog, among them close,
 * dismiss and upgrade controls, premium notes and an infographic, each set once by a subclass
 * constructor. The static bind path turns an already inflated root of
 * R.layout.dialog_fitness_feature_info into a binding: the default binding component goes through
 * bindWithComponent to ViewDataBinding.bind, and the result is cast to this type.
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

public abstract class AbstractFitnessFeatureInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeX;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView disclaimer;

  @NonNull
  public final MaterialButton dismissButton;

  @NonNull
  public final ImageView infographic;

  @NonNull
  public final TextView premiumDisclaimer;

  @NonNull
  public final ImageView premiumIcon;

  @NonNull
  public final MaterialButton upgradeNowButton;

  /**
   * The views come in the alphabetical order of their ids.
   * There are three ImageViews, four TextViews and two MaterialButtons, so swapped arguments of
   * the same type compile and bind the wrong view.
   */
  protected AbstractFitnessFeatureInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView closeX, TextView description,
      TextView dialogTitle, TextView disclaimer, MaterialButton dismissButton,
      ImageView infographic, TextView premiumDisclaimer, ImageView premiumIcon,
      MaterialButton upgradeNowButton) {
    // The superclass receives the component, the root and the observed field count before any view
    // field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeX = closeX;
    this.description = description;
    this.dialogTitle = dialogTitle;
    this.disclaimer = disclaimer;
    this.dismissButton = dismissButton;
    this.infographic = infographic;
    this.premiumDisclaimer = premiumDisclaimer;
    this.premiumIcon = premiumIcon;
    this.upgradeNowButton = upgradeNowButton;
  }

  @NonNull
  public static AbstractFitnessFeatureInfoBinding bind(@NonNull View view) {
    // getDefaultComponent returns null unless a default component was set on DataBindingUtil, and
    // that null is passed on as is.
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AbstractFitnessFeatureInfoBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the binder for this layout id returns a subclass of this type; any other
    // type raises ClassCastException.
    return (AbstractFitnessFeatureInfoBinding)bind(component, view, R.layout.dialog_fitness_feature_info);
  }
}
