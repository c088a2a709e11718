/*
 * Declares final, typed references to the color picker's views: hue and saturation-value pickers,
 * eight quick-color swatches, gradient-mode selectors, primary and secondary swatches, a preview
 * card and the guidelines that place them. A subclass constructor supplies every reference once,
 * after ViewDataBinding gets the binding component, the root view and the count of observed local
 * fields. Nothing here reads or changes the views. There is no static bind method, and the class
 * is abstract, so instances come only from a subclass.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.bravalia.justaminute.view.HuePicker;
import com.bravalia.justaminute.view.SaturationValuePicker;

public abstract class AbstractColorPickerBinding extends ViewDataBinding {
  @NonNull
  public final TextView cardviewColorText;

  @NonNull
  public final View cardviewLeftColor;

  @NonNull
  public final View cardviewRightColor;

  @NonNull
  public final View cardviewSingleColor;

  @NonNull
  public final Guideline colorBottomGuideline;

  @NonNull
  public final CardView colorCardView;

  @NonNull
  public final Guideline colorCardviewHalfGuideline;

  @NonNull
  public final Guideline colorSectionGuideline;

  /**
   * Typed as the app's own SaturationValuePicker rather than a plain View, so callers reach its
   * methods without a cast.
   */
  @NonNull
  public final SaturationValuePicker colorSwatch;

  @NonNull
  public final Guideline colorSwatchGuideline;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View gradientSwatchDivider;

  @NonNull
  public final Guideline hueGuideline;

  @NonNull
  public final HuePicker huePicker;

  @NonNull
  public final View linearGradientSelector;

  @NonNull
  public final ImageView mainColorSwatch;

  @NonNull
  public final ConstraintLayout rootLayout;

  @Nullable
  public final ScrollView mainScrollView;

  @NonNull
  public final View primaryColorSwatch;

  @NonNull
  public final Guideline primarySecondaryGuideline;

  /**
   * The eight quick-color swatches are separate fields numbered 1 to 8, not an array, so code that
   * walks them by index has to map each number to its field itself.
   */
  @NonNull
  public final View quickColor1;

  @NonNull
  public final View quickColor2;

  @NonNull
  public final View quickColor3;

  @NonNull
  public final View quickColor4;

  @NonNull
  public final View quickColor5;

  @NonNull
  public final View quickColor6;

  @NonNull
  public final View quickColor7;

  @NonNull
  public final View quickColor8;

  @NonNull
  public final View radialGradientSelector;

  @NonNull
  public final View secondaryColorSwatch;

  @NonNull
  public final View solidGradientSelector;

  /**
   * Parameters mostly follow the alphabetical order of the field names, but rootLayout comes
   * before mainScrollView. Seventeen are plain View and six are Guideline, so two swapped
   * arguments of the same type still compile and bind the wrong view.
   */
  protected AbstractColorPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cardviewColorText, View cardviewLeftColor, View cardviewRightColor,
      View cardviewSingleColor, Guideline colorBottomGuideline, CardView colorCardView,
      Guideline colorCardviewHalfGuideline, Guideline colorSectionGuideline,
      SaturationValuePicker colorSwatch, Guideline colorSwatchGuideline,
      ConstraintLayout contentLayout, View gradientSwatchDivider, Guideline hueGuideline,
      HuePicker huePicker, View linearGradientSelector, ImageView mainColorSwatch,
      ConstraintLayout rootLayout, ScrollView mainScrollView, View primaryColorSwatch,
      Guideline primarySecondaryGuideline, View quickColor1, View quickColor2, View quickColor3,
      View quickColor4, View quickColor5, View quickColor6, View quickColor7, View quickColor8,
      View radialGradientSelector, View secondaryColorSwatch, View solidGradientSelector) {
    // The local field count sizes the set of observable fields the superclass tracks for this
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardviewColorText = cardviewColorText;
    this.cardviewLeftColor = cardviewLeftColor;
    this.cardviewRightColor = cardviewRightColor;
    this.cardviewSingleColor = cardviewSingleColor;
    this.colorBottomGuideline = colorBottomGuideline;
    this.colorCardView = colorCardView;
    this.colorCardviewHalfGuideline = colorCardviewHalfGuideline;
    this.colorSectionGuideline = colorSectionGuideline;
    this.colorSwatch = colorSwatch;
    this.colorSwatchGuideline = colorSwatchGuideline;
    this.contentLayout = contentLayout;
    this.gradientSwatchDivider = gradientSwatchDivider;
    this.hueGuideline = hueGuideline;
    this.huePicker = huePicker;
    this.linearGradientSelector = linearGradientSelector;
    this.mainColorSwatch = mainColorSwatch;
    this.rootLayout = rootLayout;
    this.mainScrollView = mainScrollView;
    this.primaryColorSwatch = primaryColorSwatch;
    this.primarySecondaryGuideline = primarySecondaryGuideline;
    this.quickColor1 = quickColor1;
    this.quickColor2 = quickColor2;
    this.quickColor3 = quickColor3;
    this.quickColor4 = quickColor4;
    this.quickColor5 = quickColor5;
    this.quickColor6 = quickColor6;
    this.quickColor7 = quickColor7;
    this.quickColor8 = quickColor8;
    this.radialGradientSelector = radialGradientSelector;
    this.secondaryColorSwatch = secondaryColorSwatch;
    this.solidGradientSelector = solidGradientSelector;
  }
}
