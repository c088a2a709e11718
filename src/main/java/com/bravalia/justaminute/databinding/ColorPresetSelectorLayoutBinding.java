/*
 * Declares the typed holder described below. It adds eight same-typed ColorPresetView fields and
 * the layout that contains them, all final and set once by the protected constructor that a
 * generated subclass calls. The class has no bind helper or state of its own.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bravalia.justaminute.view.ColorPresetView;

/**
 * Typed holder for a horizontally scrolling row of eight color presets. presetScrollView is the
 * layout root (slot 0 in ColorPresetSelectorLayoutBindingImpl), and shadowEnd comes from the
 * clock_style_shadow_end id.
 */
public abstract class ColorPresetSelectorLayoutBinding extends ViewDataBinding {
  @NonNull
  public final HorizontalScrollView presetScrollView;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final View shadowEnd;

  /**
   * The eight preset views are numbered to match the color_preset_view_1 to _8 ids used by the
   * subclass.
   */
  @NonNull
  public final ColorPresetView colorPresetView1;

  @NonNull
  public final ColorPresetView colorPresetView2;

  @NonNull
  public final ColorPresetView colorPresetView3;

  @NonNull
  public final ColorPresetView colorPresetView4;

  @NonNull
  public final ColorPresetView colorPresetView5;

  @NonNull
  public final ColorPresetView colorPresetView6;

  @NonNull
  public final ColorPresetView colorPresetView7;

  @NonNull
  public final ColorPresetView colorPresetView8;

  /**
   * Order matters most for the eight ColorPresetView parameters. Because they share a type, a
   * shifted argument compiles but leaves each numbered field pointing at a neighboring preset.
   */
  protected ColorPresetSelectorLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HorizontalScrollView presetScrollView, ConstraintLayout itemLayout, View shadowEnd,
      ColorPresetView colorPresetView1, ColorPresetView colorPresetView2,
      ColorPresetView colorPresetView3, ColorPresetView colorPresetView4,
      ColorPresetView colorPresetView5, ColorPresetView colorPresetView6,
      ColorPresetView colorPresetView7, ColorPresetView colorPresetView8) {
    super(_bindingComponent, _root, _localFieldCount);
    this.presetScrollView = presetScrollView;
    this.itemLayout = itemLayout;
    this.shadowEnd = shadowEnd;
    this.colorPresetView1 = colorPresetView1;
    this.colorPresetView2 = colorPresetView2;
    this.colorPresetView3 = colorPresetView3;
    this.colorPresetView4 = colorPresetView4;
    this.colorPresetView5 = colorPresetView5;
    this.colorPresetView6 = colorPresetView6;
    this.colorPresetView7 = colorPresetView7;
    this.colorPresetView8 = colorPresetView8;
  }
}
