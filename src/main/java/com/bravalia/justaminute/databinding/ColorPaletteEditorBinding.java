/*
 * Declares typed, non-null handles for the views of a color-palette editor layout: three
 * ConstraintLayout groups, an ExpandedPaletteView, three ColorPresetSelectorView instances, and a
 * set of label and button TextViews. The class only stores references. All eighteen are final and
 * assigned once in the protected constructor, which a generated subclass calls after looking the
 * views up. No bind helper, variables or dirty-flag state appear here, so the runtime behavior
 * comes from ViewDataBinding and the subclass.
 */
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
  public final TextView deleteText;

  /**
   * Typed as a plain View, so a caller can use only View methods on it without casting.
   */
  @NonNull
  public final View deleteTextIcon;

  @NonNull
  public final ConstraintLayout paletteLayout;

  @NonNull
  public final ExpandedPaletteView expandedPaletteView;

  @NonNull
  public final TextView fromGalleryText;

  @NonNull
  public final ColorPresetSelectorView colorPresetSelectorView1;

  @NonNull
  public final TextView fromPickerExpandText;

  @NonNull
  public final TextView fromPickerText;

  @NonNull
  public final ColorPresetSelectorView colorPresetSelectorView2;

  @NonNull
  public final TextView fromSnapExpandText;

  @NonNull
  public final TextView fromSnapText;

  @NonNull
  public final ColorPresetSelectorView colorPresetSelectorView3;

  @NonNull
  public final TextView jamPresetExpandText;

  @NonNull
  public final TextView jamPresetText;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final TextView returnButton;

  @NonNull
  public final TextView savedPalettesText;

  /**
   * All eighteen views are positional. Same-typed neighbors such as the three selector views, or
   * each pair of expand and label texts, can be swapped by a caller with no compile error, so
   * argument order must follow the field list exactly.
   */
  protected ColorPaletteEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextView deleteText, View deleteTextIcon,
      ConstraintLayout paletteLayout, ExpandedPaletteView expandedPaletteView, TextView fromGalleryText,
      ColorPresetSelectorView colorPresetSelectorView1, TextView fromPickerExpandText, TextView fromPickerText,
      ColorPresetSelectorView colorPresetSelectorView2, TextView fromSnapExpandText, TextView fromSnapText,
      ColorPresetSelectorView colorPresetSelectorView3, TextView jamPresetExpandText, TextView jamPresetText,
      ConstraintLayout buttonLayout, TextView returnButton, TextView savedPalettesText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.deleteText = deleteText;
    this.deleteTextIcon = deleteTextIcon;
    this.paletteLayout = paletteLayout;
    this.expandedPaletteView = expandedPaletteView;
    this.fromGalleryText = fromGalleryText;
    this.colorPresetSelectorView1 = colorPresetSelectorView1;
    this.fromPickerExpandText = fromPickerExpandText;
    this.fromPickerText = fromPickerText;
    this.colorPresetSelectorView2 = colorPresetSelectorView2;
    this.fromSnapExpandText = fromSnapExpandText;
    this.fromSnapText = fromSnapText;
    this.colorPresetSelectorView3 = colorPresetSelectorView3;
    this.jamPresetExpandText = jamPresetExpandText;
    this.jamPresetText = jamPresetText;
    this.buttonLayout = buttonLayout;
    this.returnButton = returnButton;
    this.savedPalettesText = savedPalettesText;
  }
}
