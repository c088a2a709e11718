package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bravalia.justaminute.view.ColorPresetSelectorView;
import com.bravalia.justaminute.view.ExpandedPaletteView;

public abstract class ColorPaletteEditorBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout paletteLayout;

  @NonNull
  public final ExpandedPaletteView expandedPaletteView;

  @NonNull
  public final TextView label1;

  @NonNull
  public final ColorPresetSelectorView colorPresetSelectorView1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final ColorPresetSelectorView colorPresetSelectorView2;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label5;

  @NonNull
  public final ColorPresetSelectorView colorPresetSelectorView3;

  @NonNull
  public final TextView label6;

  @NonNull
  public final TextView label7;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final TextView label8;

  @NonNull
  public final TextView label9;

  /**
   * Eighteen view parameters, passed positionally. A subclass must supply views in exactly this
   * sequence, with each selector between its surrounding labels, or they land in the wrong fields.
   */
  protected ColorPaletteEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextView titleText, View divider,
      ConstraintLayout paletteLayout, ExpandedPaletteView expandedPaletteView, TextView label1,
      ColorPresetSelectorView colorPresetSelectorView1, TextView label2, TextView label3,
      ColorPresetSelectorView colorPresetSelectorView2, TextView label4, TextView label5,
      ColorPresetSelectorView colorPresetSelectorView3, TextView label6, TextView label7,
      ConstraintLayout buttonLayout, TextView label8, TextView label9) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.divider = divider;
    this.paletteLayout = paletteLayout;
    this.expandedPaletteView = expandedPaletteView;
    this.label1 = label1;
    this.colorPresetSelectorView1 = colorPresetSelectorView1;
    this.label2 = label2;
    this.label3 = label3;
    this.colorPresetSelectorView2 = colorPresetSelectorView2;
    this.label4 = label4;
    this.label5 = label5;
    this.colorPresetSelectorView3 = colorPresetSelectorView3;
    this.label6 = label6;
    this.label7 = label7;
    this.buttonLayout = buttonLayout;
    this.label8 = label8;
    this.label9 = label9;
  }
}
