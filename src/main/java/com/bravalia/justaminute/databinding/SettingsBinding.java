/*
 * Holds typed references to every view with an id in a settings layout, plus a MainViewModel
 * variable, for a concrete binding subclass to fill in. The subclass looks the views up and passes
 * them by position to the protected constructor, which stores each one in a public final field.
 * Callers then reach views through these fields instead of searching the hierarchy. Many
 * neighbouring parameters share a type, so a swapped argument compiles but wires the wrong view.
 * Setting the view model goes through the abstract setViewModel, which leaves storage and
 * rebinding to the subclass.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.justaminute.view.ColorPresetSelectorView;
import com.bravalia.justaminute.view.JamWatchPreview;
import com.bravalia.justaminute.view.StickyScrollView;
import com.bravalia.justaminute.view.SwitchExpandingWithOptions;
import com.bravalia.justaminute.view.ViewActiveAmbientToggle;
import com.bravalia.justaminute.view.ViewDateDisplayRadioButtons;
import com.bravalia.justaminute.view.ViewFontButtons;
import com.bravalia.justaminute.view.ViewWatchConnectivity;
import com.bravalia.justaminute.viewmodel.MainViewModel;

public abstract class SettingsBinding extends ViewDataBinding {
  @NonNull
  public final ViewActiveAmbientToggle activeAmbientToggle;

  @NonNull
  public final ConstraintLayout ambientLayout;

  @NonNull
  public final SwitchCompat ambientSwitch;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  /**
   * radioOption1 to radioOption3 are held as separate fields from the radioGroup declared below.
   * Nothing in this class ties them to that group, so their membership comes only from the layout.
   */
  @NonNull
  public final RadioButton radioOption1;

  @NonNull
  public final RadioButton radioOption2;

  @NonNull
  public final RadioButton radioOption3;

  @NonNull
  public final ConstraintLayout optionsLayout;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View dividerOne;

  /**
   * A Guideline only positions its ConstraintLayout siblings. It is kept here so code can move it
   * at run time through its layout parameters.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final RadioButton radioOption4;

  /**
   * A project view type. This class only holds the reference and adds no setup or listener of its
   * own.
   */
  @NonNull
  public final ColorPresetSelectorView colorPresetSelector;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final TextView dateDisplayTitle;

  @NonNull
  public final ViewDateDisplayRadioButtons dateDisplayRadios;

  @NonNull
  public final View dividerThree;

  /**
   * Exposed as a plain SeekBar. This class sets no range, progress or listener on it.
   */
  @NonNull
  public final SeekBar dateDisplaySizeSeekbar;

  @NonNull
  public final View dividerFour;

  @NonNull
  public final ConstraintLayout sectionLayoutOne;

  @NonNull
  public final ConstraintLayout sectionLayoutTwo;

  @NonNull
  public final ConstraintLayout sectionLayoutThree;

  @NonNull
  public final RadioButton radioOption5;

  @NonNull
  public final RadioButton radioOption6;

  @NonNull
  public final RadioButton radioOption7;

  @NonNull
  public final RadioButton radioOption8;

  @NonNull
  public final ConstraintLayout rowLayoutOne;

  @NonNull
  public final ConstraintLayout rowLayoutTwo;

  @NonNull
  public final ConstraintLayout rowLayoutThree;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final RadioButton radioOption9;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final RadioButton radioOption10;

  @NonNull
  public final ImageView fitnessInfoIcon;

  @NonNull
  public final View dividerFive;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final ImageView fitnessPremiumIcon;

  /**
   * groupOne and groupTwo share the RadioGroup type with radioGroup and the four weather groups
   * further down. Among these seven, only the constructor's argument order decides which group
   * lands in which field.
   */
  @NonNull
  public final RadioGroup groupOne;

  @NonNull
  public final RadioButton radioOption11;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final RadioGroup groupTwo;

  @NonNull
  public final ImageView chevronImage;

  @NonNull
  public final View dividerSix;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final Guideline contentGuideline;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final SwitchCompat hourlyVibrationSwitch;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final View dividerSeven;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final JamWatchPreview jamWatchPreview;

  @NonNull
  public final ViewFontButtons fontButtons;

  /**
   * nowcastOff and nowcastOpt1 to nowcastOpt4 are five buttons held one by one, apart from
   * weatherNowcastRadioGroup declared further down. Checking one through its field does not go
   * through that group field.
   */
  @NonNull
  public final RadioButton nowcastOff;

  @NonNull
  public final RadioButton nowcastOpt1;

  @NonNull
  public final RadioButton nowcastOpt2;

  @NonNull
  public final RadioButton nowcastOpt3;

  @NonNull
  public final RadioButton nowcastOpt4;

  @NonNull
  public final MaterialButton paletteDesignerButton;

  /**
   * One of four SwitchExpandingWithOptions fields. Because all four share a type, a swap among
   * them in the constructor would compile and quietly exchange the switches.
   */
  @NonNull
  public final SwitchExpandingWithOptions phoneBatterySwitch;

  @NonNull
  public final View dividerEight;

  @NonNull
  public final MaterialButton pickLocationButton;

  @NonNull
  public final ConstraintLayout panelLayoutOne;

  @NonNull
  public final ImageView panelIconOne;

  @NonNull
  public final ConstraintLayout panelLayoutTwo;

  /**
   * Holds the StickyScrollView itself, so callers can scroll it or query it directly through this
   * field.
   */
  @NonNull
  public final StickyScrollView scrollView;

  @NonNull
  public final View dividerNine;

  @NonNull
  public final ConstraintLayout panelLayoutThree;

  @NonNull
  public final SwitchCompat panelSwitchOne;

  @NonNull
  public final ConstraintLayout panelLayoutFour;

  @NonNull
  public final TextView panelLabelOne;

  /**
   * A second SeekBar next to dateDisplaySizeSeekbar. Their shared type means only argument
   * position keeps the two apart.
   */
  @NonNull
  public final SeekBar shadowOpacitySizeSeekbar;

  @NonNull
  public final View dividerTen;

  @NonNull
  public final View dividerEleven;

  @NonNull
  public final SwitchExpandingWithOptions dateDisplaySwitch;

  @NonNull
  public final SwitchCompat panelSwitchTwo;

  @NonNull
  public final TextView panelLabelTwo;

  @NonNull
  public final ConstraintLayout panelLayoutFive;

  @NonNull
  public final View dividerTwelve;

  @NonNull
  public final SwitchExpandingWithOptions hourDotsSwitch;

  @NonNull
  public final SwitchCompat panelSwitchThree;

  @NonNull
  public final TextView panelLabelThree;

  @NonNull
  public final ConstraintLayout panelLayoutSix;

  @NonNull
  public final SwitchCompat panelSwitchFour;

  @NonNull
  public final TextView panelLabelFour;

  @NonNull
  public final RadioButton panelRadio;

  @NonNull
  public final ConstraintLayout panelLayoutSeven;

  @NonNull
  public final ConstraintLayout panelLayoutEight;

  /**
   * toggleOne to toggleFive and panelSwitchOne to panelSwitchFour are all SwitchCompat, as are
   * ambientSwitch and hourlyVibrationSwitch. Checked-state changes made through them do not pass
   * through mViewModel in this class.
   */
  @NonNull
  public final SwitchCompat toggleOne;

  @NonNull
  public final SwitchCompat toggleTwo;

  @NonNull
  public final SwitchCompat toggleThree;

  @NonNull
  public final SwitchCompat toggleFour;

  @NonNull
  public final SwitchCompat toggleFive;

  @NonNull
  public final Guideline guidelineOne;

  @NonNull
  public final Guideline guidelineTwo;

  @NonNull
  public final ConstraintLayout layoutOne;

  @NonNull
  public final ConstraintLayout layoutTwo;

  @NonNull
  public final Guideline guidelineThree;

  @NonNull
  public final SwitchExpandingWithOptions watchBatterySwitch;

  @NonNull
  public final ImageView watchFrameImageview;

  /**
   * A project view type. As with the other custom views here, only the reference is stored.
   */
  @NonNull
  public final ViewWatchConnectivity watchConnectivity;

  @NonNull
  public final RadioButton weatherActiveRadioButton;

  @NonNull
  public final RadioButton weatherAmbientRadioButton;

  @NonNull
  public final RadioButton weatherBothRadioButton;

  @NonNull
  public final ConstraintLayout watchLayoutOne;

  @NonNull
  public final ConstraintLayout watchLayoutTwo;

  @NonNull
  public final ConstraintLayout watchLayoutThree;

  @NonNull
  public final ConstraintLayout watchLayoutFour;

  @NonNull
  public final ImageView weatherInfoIcon;

  @NonNull
  public final ConstraintLayout watchLayoutFive;

  @NonNull
  public final View dividerThirteen;

  /**
   * weatherLocationRadioGroup, weatherNowcastRadioGroup, weatherShowModeRadioGroup and
   * weatherUnitsRadioGroup are distinct RadioGroup fields. Reading a selection needs the right
   * field, since they share a type with the other groups.
   */
  @NonNull
  public final RadioGroup weatherLocationRadioGroup;

  @NonNull
  public final ImageView watchIconOne;

  @NonNull
  public final TextView watchLabelOne;

  @NonNull
  public final TextView watchLabelTwo;

  @NonNull
  public final TextView watchLabelThree;

  @NonNull
  public final RadioGroup weatherNowcastRadioGroup;

  @NonNull
  public final TextView watchLabelFour;

  @NonNull
  public final ImageView weatherPremiumIcon;

  @NonNull
  public final RadioGroup weatherShowModeRadioGroup;

  /**
   * Any text for this view is set by code outside this class; nothing here writes to it.
   */
  @NonNull
  public final TextView weatherStatusMessage;

  @NonNull
  public final View dividerFourteen;

  @NonNull
  public final View dividerFifteen;

  @NonNull
  public final TextView watchLabelSix;

  @NonNull
  public final View dividerSixteen;

  @NonNull
  public final RadioGroup weatherUnitsRadioGroup;

  @NonNull
  public final TextView watchLabelSeven;

  @NonNull
  public final ImageView watchIconThree;

  /**
   * Protected so the subclass can read it while evaluating bindings. This class never assigns it,
   * so it stays null until a subclass does.
   */
  protected MainViewModel mViewModel;

  /**
   * The binding component is typed Object and passed to the superclass unchanged. Each remaining
   * parameter is copied, in order, into one field, so adding a view means inserting the parameter
   * and the assignment at the same position the subclass uses.
   */
  protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewActiveAmbientToggle activeAmbientToggle, ConstraintLayout ambientLayout,
      SwitchCompat ambientSwitch, ImageView iconImage, TextView titleText, RadioButton radioOption1,
      RadioButton radioOption2, RadioButton radioOption3, ConstraintLayout optionsLayout,
      RadioGroup radioGroup, TextView subtitleText, ConstraintLayout contentLayout,
      View dividerOne, Guideline guideline, RadioButton radioOption4,
      ColorPresetSelectorView colorPresetSelector, View dividerTwo, TextView dateDisplayTitle,
      ViewDateDisplayRadioButtons dateDisplayRadios, View dividerThree, SeekBar dateDisplaySizeSeekbar,
      View dividerFour, ConstraintLayout sectionLayoutOne, ConstraintLayout sectionLayoutTwo,
      ConstraintLayout sectionLayoutThree, RadioButton radioOption5, RadioButton radioOption6,
      RadioButton radioOption7, RadioButton radioOption8, ConstraintLayout rowLayoutOne,
      ConstraintLayout rowLayoutTwo, ConstraintLayout rowLayoutThree, MaterialButton primaryButton,
      RadioButton radioOption9, TextView captionText, RadioButton radioOption10,
      ImageView fitnessInfoIcon, View dividerFive, TextView labelOne, TextView labelTwo,
      ImageView fitnessPremiumIcon, RadioGroup groupOne, RadioButton radioOption11, TextView labelThree,
      RadioGroup groupTwo, ImageView chevronImage, View dividerSix, TextView labelFour,
      Guideline contentGuideline, ConstraintLayout footerLayout, SwitchCompat hourlyVibrationSwitch,
      ConstraintLayout bottomLayout, View dividerSeven, Toolbar toolbar, JamWatchPreview watchPreview,
      ViewFontButtons fontButtons, RadioButton nowcastOff, RadioButton nowcastOpt1,
      RadioButton nowcastOpt2, RadioButton nowcastOpt3, RadioButton nowcastOpt4,
      MaterialButton paletteDesignerButton, SwitchExpandingWithOptions expandingSwitchOne, View dividerEight,
      MaterialButton pickLocationButton, ConstraintLayout panelLayoutOne, ImageView panelIconOne,
      ConstraintLayout panelLayoutTwo, StickyScrollView scrollView, View dividerNine,
      ConstraintLayout panelLayoutThree, SwitchCompat panelSwitchOne,
      ConstraintLayout panelLayoutFour, TextView panelLabelOne, SeekBar shadowOpacitySizeSeekbar,
      View dividerTen, View dividerEleven, SwitchExpandingWithOptions expandingSwitchTwo,
      SwitchCompat panelSwitchTwo, TextView panelLabelTwo, ConstraintLayout panelLayoutFive,
      View dividerTwelve, SwitchExpandingWithOptions expandingSwitchThree,
      SwitchCompat panelSwitchThree, TextView panelLabelThree, ConstraintLayout panelLayoutSix,
      SwitchCompat panelSwitchFour, TextView panelLabelFour, RadioButton panelRadio,
      ConstraintLayout panelLayoutSeven, ConstraintLayout panelLayoutEight, SwitchCompat toggleOne,
      SwitchCompat toggleTwo, SwitchCompat toggleThree, SwitchCompat toggleFour,
      SwitchCompat toggleFive, Guideline guidelineOne, Guideline guidelineTwo,
      ConstraintLayout layoutOne, ConstraintLayout layoutTwo, Guideline guidelineThree,
      SwitchExpandingWithOptions expandingSwitchFour, ImageView watchFrameImageview,
      ViewWatchConnectivity watchConnectivity, RadioButton weatherActiveRadioButton,
      RadioButton weatherAmbientRadioButton, RadioButton weatherBothRadioButton, ConstraintLayout watchLayoutOne,
      ConstraintLayout watchLayoutTwo, ConstraintLayout watchLayoutThree,
      ConstraintLayout watchLayoutFour, ImageView weatherInfoIcon, ConstraintLayout watchLayoutFive,
      View dividerThirteen, RadioGroup weatherLocationRadioGroup, ImageView watchIconOne, TextView watchLabelOne,
      TextView watchLabelTwo, TextView watchLabelThree, RadioGroup weatherNowcastRadioGroup,
      TextView watchLabelFour, ImageView weatherPremiumIcon, RadioGroup weatherShowModeRadioGroup,
      TextView weatherStatusMessage, View dividerFourteen, View dividerFifteen, TextView watchLabelSix,
      View dividerSixteen, RadioGroup weatherUnitsRadioGroup, TextView watchLabelSeven,
      ImageView watchIconThree) {
    // The local field count sizes the observer slots ViewDataBinding keeps for observable fields.
    // It must equal what the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.activeAmbientToggle = activeAmbientToggle;
    this.ambientLayout = ambientLayout;
    this.ambientSwitch = ambientSwitch;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.radioOption1 = radioOption1;
    this.radioOption2 = radioOption2;
    this.radioOption3 = radioOption3;
    this.optionsLayout = optionsLayout;
    this.radioGroup = radioGroup;
    this.subtitleText = subtitleText;
    this.contentLayout = contentLayout;
    this.dividerOne = dividerOne;
    this.guideline = guideline;
    this.radioOption4 = radioOption4;
    this.colorPresetSelector = colorPresetSelector;
    this.dividerTwo = dividerTwo;
    this.dateDisplayTitle = dateDisplayTitle;
    this.dateDisplayRadios = dateDisplayRadios;
    this.dividerThree = dividerThree;
    this.dateDisplaySizeSeekbar = dateDisplaySizeSeekbar;
    this.dividerFour = dividerFour;
    this.sectionLayoutOne = sectionLayoutOne;
    this.sectionLayoutTwo = sectionLayoutTwo;
    this.sectionLayoutThree = sectionLayoutThree;
    this.radioOption5 = radioOption5;
    this.radioOption6 = radioOption6;
    this.radioOption7 = radioOption7;
    this.radioOption8 = radioOption8;
    this.rowLayoutOne = rowLayoutOne;
    this.rowLayoutTwo = rowLayoutTwo;
    this.rowLayoutThree = rowLayoutThree;
    this.primaryButton = primaryButton;
    this.radioOption9 = radioOption9;
    this.captionText = captionText;
    this.radioOption10 = radioOption10;
    this.fitnessInfoIcon = fitnessInfoIcon;
    this.dividerFive = dividerFive;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.fitnessPremiumIcon = fitnessPremiumIcon;
    this.groupOne = groupOne;
    this.radioOption11 = radioOption11;
    this.labelThree = labelThree;
    this.groupTwo = groupTwo;
    this.chevronImage = chevronImage;
    this.dividerSix = dividerSix;
    this.labelFour = labelFour;
    this.contentGuideline = contentGuideline;
    this.footerLayout = footerLayout;
    this.hourlyVibrationSwitch = hourlyVibrationSwitch;
    this.bottomLayout = bottomLayout;
    this.dividerSeven = dividerSeven;
    this.toolbar = toolbar;
    // The parameter watchPreview is stored in jamWatchPreview. The names differ, but the
    // parameter's position is what selects the field.
    this.jamWatchPreview = watchPreview;
    this.fontButtons = fontButtons;
    this.nowcastOff = nowcastOff;
    this.nowcastOpt1 = nowcastOpt1;
    this.nowcastOpt2 = nowcastOpt2;
    this.nowcastOpt3 = nowcastOpt3;
    this.nowcastOpt4 = nowcastOpt4;
    this.paletteDesignerButton = paletteDesignerButton;
    // expandingSwitchOne is stored as phoneBatterySwitch. In the same way, expandingSwitchTwo,
    // Three and Four below become dateDisplaySwitch, hourDotsSwitch and watchBatterySwitch, in
    // that order.
    this.phoneBatterySwitch = expandingSwitchOne;
    this.dividerEight = dividerEight;
    this.pickLocationButton = pickLocationButton;
    this.panelLayoutOne = panelLayoutOne;
    this.panelIconOne = panelIconOne;
    this.panelLayoutTwo = panelLayoutTwo;
    this.scrollView = scrollView;
    this.dividerNine = dividerNine;
    this.panelLayoutThree = panelLayoutThree;
    this.panelSwitchOne = panelSwitchOne;
    this.panelLayoutFour = panelLayoutFour;
    this.panelLabelOne = panelLabelOne;
    this.shadowOpacitySizeSeekbar = shadowOpacitySizeSeekbar;
    this.dividerTen = dividerTen;
    this.dividerEleven = dividerEleven;
    // The second SwitchExpandingWithOptions argument becomes dateDisplaySwitch.
    this.dateDisplaySwitch = expandingSwitchTwo;
    this.panelSwitchTwo = panelSwitchTwo;
    this.panelLabelTwo = panelLabelTwo;
    this.panelLayoutFive = panelLayoutFive;
    this.dividerTwelve = dividerTwelve;
    // The third SwitchExpandingWithOptions argument becomes hourDotsSwitch.
    this.hourDotsSwitch = expandingSwitchThree;
    this.panelSwitchThree = panelSwitchThree;
    this.panelLabelThree = panelLabelThree;
    this.panelLayoutSix = panelLayoutSix;
    this.panelSwitchFour = panelSwitchFour;
    this.panelLabelFour = panelLabelFour;
    this.panelRadio = panelRadio;
    this.panelLayoutSeven = panelLayoutSeven;
    this.panelLayoutEight = panelLayoutEight;
    this.toggleOne = toggleOne;
    this.toggleTwo = toggleTwo;
    this.toggleThree = toggleThree;
    this.toggleFour = toggleFour;
    this.toggleFive = toggleFive;
    this.guidelineOne = guidelineOne;
    this.guidelineTwo = guidelineTwo;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.guidelineThree = guidelineThree;
    // The fourth and last SwitchExpandingWithOptions argument becomes watchBatterySwitch.
    this.watchBatterySwitch = expandingSwitchFour;
    this.watchFrameImageview = watchFrameImageview;
    this.watchConnectivity = watchConnectivity;
    this.weatherActiveRadioButton = weatherActiveRadioButton;
    this.weatherAmbientRadioButton = weatherAmbientRadioButton;
    this.weatherBothRadioButton = weatherBothRadioButton;
    this.watchLayoutOne = watchLayoutOne;
    this.watchLayoutTwo = watchLayoutTwo;
    this.watchLayoutThree = watchLayoutThree;
    this.watchLayoutFour = watchLayoutFour;
    this.weatherInfoIcon = weatherInfoIcon;
    this.watchLayoutFive = watchLayoutFive;
    this.dividerThirteen = dividerThirteen;
    this.weatherLocationRadioGroup = weatherLocationRadioGroup;
    this.watchIconOne = watchIconOne;
    this.watchLabelOne = watchLabelOne;
    this.watchLabelTwo = watchLabelTwo;
    this.watchLabelThree = watchLabelThree;
    this.weatherNowcastRadioGroup = weatherNowcastRadioGroup;
    this.watchLabelFour = watchLabelFour;
    this.weatherPremiumIcon = weatherPremiumIcon;
    this.weatherShowModeRadioGroup = weatherShowModeRadioGroup;
    this.weatherStatusMessage = weatherStatusMessage;
    this.dividerFourteen = dividerFourteen;
    this.dividerFifteen = dividerFifteen;
    this.watchLabelSix = watchLabelSix;
    this.dividerSixteen = dividerSixteen;
    this.weatherUnitsRadioGroup = weatherUnitsRadioGroup;
    this.watchLabelSeven = watchLabelSeven;
    // The last assignment. The subclass's final argument must be the ImageView meant for
    // watchIconThree.
    this.watchIconThree = watchIconThree;
  }

  public abstract void setViewModel(@Nullable MainViewModel viewModel);
}
