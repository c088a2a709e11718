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

/**
 * Holds the views of dialog_fitness_feature_info. A concrete subclass fills them from an inflated
 * view tree.
 */
public abstract class AbstractFitnessFeatureInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final TextView featureDescription;

  @NonNull
  public final TextView featureTagline;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final ImageView featureIcon;

  @NonNull
  public final TextView featureTitle;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final MaterialButton secondaryButton;

  /**
   * The order is not alphabetical: featureIcon, featureTitle and checkIcon follow primaryButton.
   * There are three ImageViews, four TextViews and two MaterialButtons, so swapped arguments of
   * the same type compile and bind the wrong view.
   */
  protected AbstractFitnessFeatureInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView badgeIcon, TextView badgeText,
      TextView featureDescription, TextView featureTagline, MaterialButton primaryButton,
      ImageView featureIcon, TextView featureTitle, ImageView checkIcon,
      MaterialButton secondaryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeIcon = badgeIcon;
    this.badgeText = badgeText;
    this.featureDescription = featureDescription;
    this.featureTagline = featureTagline;
    this.primaryButton = primaryButton;
    this.featureIcon = featureIcon;
    this.featureTitle = featureTitle;
    this.checkIcon = checkIcon;
    this.secondaryButton = secondaryButton;
  }

  @NonNull
  public static AbstractFitnessFeatureInfoBinding bind(@NonNull View view) {
    // Binds with the app-wide default binding component.
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AbstractFitnessFeatureInfoBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes R.layout.dialog_fitness_feature_info produces a subclass of this type.
    return (AbstractFitnessFeatureInfoBinding)bind(component, view, R.layout.dialog_fitness_feature_info);
  }
}
