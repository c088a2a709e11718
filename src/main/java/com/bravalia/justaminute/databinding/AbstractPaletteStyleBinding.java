/*
 * Declares final references to the palette style screen's views. These cover a photo source
 * section with camera and roll buttons, plus three parallel sections, monochrome, adjacent and
 * high contrast, each made of a layout, a label, a PaletteStylePicker, a divider and a
 * TriplePaletteView. A subclass constructor fills every field once, after it hands the component,
 * the root and the observed field count to ViewDataBinding. The class neither reads the views nor
 * offers a static bind method, so bindings come only from a subclass.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.justaminute.view.PaletteStylePicker;
import com.bravalia.justaminute.view.TriplePaletteView;

public abstract class AbstractPaletteStyleBinding extends ViewDataBinding {
  @NonNull
  public final View adjacentDivider;

  @NonNull
  public final ConstraintLayout adjacentLayout;

  /**
   * Each style section has its own picker and TriplePaletteView named with the same prefix, so a
   * field taken from another prefix acts on the wrong section.
   */
  @NonNull
  public final PaletteStylePicker adjacentPaletteStylePicker;

  @NonNull
  public final TriplePaletteView adjacentPaletteView;

  @NonNull
  public final TextView adjacentText;

  @NonNull
  public final TextView colorMatchedText;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final View highContrastDivider;

  @NonNull
  public final ConstraintLayout highContrastLayout;

  @NonNull
  public final PaletteStylePicker highContrastPaletteStylePicker;

  @NonNull
  public final TriplePaletteView highContrastPaletteView;

  @NonNull
  public final TextView highContrastText;

  @NonNull
  public final View monochromeDivider;

  @NonNull
  public final ConstraintLayout monochromeLayout;

  @NonNull
  public final PaletteStylePicker monochromePaletteStylePicker;

  @NonNull
  public final TriplePaletteView monochromePaletteView;

  @NonNull
  public final TextView monochromeText;

  @NonNull
  public final ImageView photoSourceBackground;

  @NonNull
  public final TextView photoSourceCameraText;

  @NonNull
  public final View photoSourceDivider;

  @NonNull
  public final View photoSourceIcon;

  @NonNull
  public final TextView photoSourceText;

  /**
   * Both snap buttons are MaterialButtons and sit next to each other in the constructor, so only
   * the order of their arguments decides which field holds which button.
   */
  @NonNull
  public final MaterialButton snapCameraButton;

  @NonNull
  public final MaterialButton snapRollButton;

  @NonNull
  public final TextView willBeGeneratedText;

  /**
   * Parameters follow the alphabetical order of the field names. With five plain Views, seven
   * TextViews, four ConstraintLayouts and three each of the picker and palette view types, a
   * swapped pair of the same type compiles and binds the wrong view.
   */
  protected AbstractPaletteStyleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View adjacentDivider, ConstraintLayout adjacentLayout,
      PaletteStylePicker adjacentPaletteStylePicker, TriplePaletteView adjacentPaletteView,
      TextView adjacentText, TextView colorMatchedText, ConstraintLayout constraintLayout,
      View highContrastDivider, ConstraintLayout highContrastLayout,
      PaletteStylePicker highContrastPaletteStylePicker, TriplePaletteView highContrastPaletteView,
      TextView highContrastText, View monochromeDivider, ConstraintLayout monochromeLayout,
      PaletteStylePicker monochromePaletteStylePicker, TriplePaletteView monochromePaletteView,
      TextView monochromeText, ImageView photoSourceBackground, TextView photoSourceCameraText,
      View photoSourceDivider, View photoSourceIcon, TextView photoSourceText,
      MaterialButton snapCameraButton, MaterialButton snapRollButton, TextView willBeGeneratedText) {
    // ViewDataBinding is set up with the root before any field here is assigned, so the superclass
    // constructor cannot use these fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.adjacentDivider = adjacentDivider;
    this.adjacentLayout = adjacentLayout;
    this.adjacentPaletteStylePicker = adjacentPaletteStylePicker;
    this.adjacentPaletteView = adjacentPaletteView;
    this.adjacentText = adjacentText;
    this.colorMatchedText = colorMatchedText;
    this.constraintLayout = constraintLayout;
    this.highContrastDivider = highContrastDivider;
    this.highContrastLayout = highContrastLayout;
    this.highContrastPaletteStylePicker = highContrastPaletteStylePicker;
    this.highContrastPaletteView = highContrastPaletteView;
    this.highContrastText = highContrastText;
    this.monochromeDivider = monochromeDivider;
    this.monochromeLayout = monochromeLayout;
    this.monochromePaletteStylePicker = monochromePaletteStylePicker;
    this.monochromePaletteView = monochromePaletteView;
    this.monochromeText = monochromeText;
    this.photoSourceBackground = photoSourceBackground;
    this.photoSourceCameraText = photoSourceCameraText;
    this.photoSourceDivider = photoSourceDivider;
    this.photoSourceIcon = photoSourceIcon;
    this.photoSourceText = photoSourceText;
    this.snapCameraButton = snapCameraButton;
    this.snapRollButton = snapRollButton;
    this.willBeGeneratedText = willBeGeneratedText;
  }
}
