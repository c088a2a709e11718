/*
 * Gives typed, non-null access to the nine views of the weather-feature info dialog, assigned once
 * by the protected constructor from a generated subclass. The static bind methods attach a binding
 * to an already inflated view. They use ViewDataBinding's lookup for
 * R.layout.dialog_weather_feature_info with either the default or a given component, and cast the
 * result to this type.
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

public abstract class WeatherFeatureInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView attribution;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final MaterialButton dismissButton;

  @NonNull
  public final TextView premiumDisclaimer;

  @NonNull
  public final ImageView premiumIcon;

  @NonNull
  public final MaterialButton upgradeNowButton;

  @NonNull
  public final ImageView weatherInfographic;

  /**
   * Parameters run alphabetically rather than in layout order. Same-typed neighbors such as
   * dismissButton and upgradeNowButton, or the TextViews, would compile if swapped, so the order
   * must match exactly.
   */
  protected WeatherFeatureInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView attribution, ImageView closeIcon, TextView description, TextView dialogTitle,
      MaterialButton dismissButton, TextView premiumDisclaimer, ImageView premiumIcon,
      MaterialButton upgradeNowButton, ImageView weatherInfographic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attribution = attribution;
    this.closeIcon = closeIcon;
    this.description = description;
    this.dialogTitle = dialogTitle;
    this.dismissButton = dismissButton;
    this.premiumDisclaimer = premiumDisclaimer;
    this.premiumIcon = premiumIcon;
    this.upgradeNowButton = upgradeNowButton;
    this.weatherInfographic = weatherInfographic;
  }

  @NonNull
  public static WeatherFeatureInfoBinding bind(@NonNull View view) {
    // Passes the default component from DataBindingUtil, which stays null unless one was
    // registered.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an already inflated view; the binding component is passed as a plain Object.
   */
  @Deprecated
  @NonNull
  public static WeatherFeatureInfoBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast depends on the layout id matching this binding's layout.
    return (WeatherFeatureInfoBinding)bind(bindingComponent, view, R.layout.dialog_weather_feature_info);
  }
}
