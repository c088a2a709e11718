/*
 * Maps layout resource ids to binding classes for the data binding runtime. A static table gives
 * each known layout a case number from 1 to 30. getDataBinder looks a layout up in that table,
 * checks the root view's tag string against the expected folder/name form and builds the matching
 * binding for that view. getLayoutId goes the other way, from a tag to a layout id, by reflection
 * on R.layout, and accepts only ids in the same table. collectDependencies hands back one further
 * mapper, and convertBrIdToString names two binding variable ids.
 */
package com.bravalia.justaminute;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravalia.justaminute.databinding.AboutDialogBindingImpl;
import com.bravalia.justaminute.databinding.ActivateOnWatchDialogBindingImpl;
import com.bravalia.justaminute.databinding.BackgroundLocationDialogBinding;
import com.bravalia.justaminute.databinding.ClockSettingsBinding;
import com.bravalia.justaminute.databinding.ClockStylePackBindingImpl;
import com.bravalia.justaminute.databinding.ColorPickerBinding;
import com.bravalia.justaminute.databinding.ColorPresetsBindingImpl;
import com.bravalia.justaminute.databinding.ColorPresetSelectorLayoutBindingImpl;
import com.bravalia.justaminute.databinding.ColorSwatchBindingImpl;
import com.bravalia.justaminute.databinding.ConnectWatchDialogBinding;
import com.bravalia.justaminute.databinding.FontSelectionBindingImpl;
import com.bravalia.justaminute.databinding.DialogPaletteCollectionFullBindingImpl;
import com.bravalia.justaminute.databinding.GradientSelectorBinding;
import com.bravalia.justaminute.databinding.HuePickerBinding;
import com.bravalia.justaminute.databinding.IapDialogBinding;
import com.bravalia.justaminute.databinding.OpenOnWatchDialogBinding;
import com.bravalia.justaminute.databinding.PaletteDeleteConfirmBindingImpl;
import com.bravalia.justaminute.databinding.PaletteListBinding;
import com.bravalia.justaminute.databinding.PaletteOptionsBinding;
import com.bravalia.justaminute.databinding.PaletteOptionsWithCameraBinding;
import com.bravalia.justaminute.databinding.PaletteStyleBinding;
import com.bravalia.justaminute.databinding.PremiumDialogBinding;
import com.bravalia.justaminute.databinding.PrivacySettingsBindingImpl;
import com.bravalia.justaminute.databinding.ReviewPromptBindingImpl;
import com.bravalia.justaminute.databinding.SplashScreenBinding;
import com.bravalia.justaminute.databinding.StepsGoalDialogBindingImpl;
import com.bravalia.justaminute.databinding.TriplePaletteBindingImpl;
import com.bravalia.justaminute.databinding.UpgradeDialogBindingImpl;
import com.bravalia.justaminute.databinding.WatchLayoutBindingImpl;
import com.bravalia.justaminute.databinding.WeatherFeatureInfoBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
	/**
	 * Keys are R.layout ids and values are case numbers for the switch in getDataBinder.
	 * SparseIntArray.get returns 0 for a key it doesn't hold, so numbering starts at 1 and 0 means
	 * unknown; getDataBinder and getLayoutId both rely on the test value > 0. The initial capacity
	 * of 30 equals the number of entries put below, so the array need not grow while the class is
	 * set up.
	 */
	private static final SparseIntArray layoutIdToIndex = new SparseIntArray(30);
	static {
		// Each number must match the case in getDataBinder that builds the binding for this
		// layout. If one side is renumbered without the other, the tag check in the wrong case
		// fails and throws. Keys must be distinct, because putting the same layout id twice keeps
		// only the later number.
		layoutIdToIndex.put(R.layout.activity_color_presets, 1);
		layoutIdToIndex.put(R.layout.activity_privacy, 2);
		layoutIdToIndex.put(R.layout.activity_privacy_settings, 3);
		layoutIdToIndex.put(R.layout.clock_style_selector_layout, 4);
		layoutIdToIndex.put(R.layout.color_preset_selector_layout, 5);
		layoutIdToIndex.put(R.layout.dialog_about, 6);
		layoutIdToIndex.put(R.layout.dialog_activate_on_watch, 7);
		layoutIdToIndex.put(R.layout.dialog_background_location, 8);
		layoutIdToIndex.put(R.layout.dialog_connect_watch, 9);
		layoutIdToIndex.put(R.layout.dialog_fitness_feature_info, 10);
		layoutIdToIndex.put(R.layout.dialog_iap_help, 11);
		layoutIdToIndex.put(R.layout.dialog_install_on_watch, 12);
		layoutIdToIndex.put(R.layout.dialog_palette_collection_full, 13);
		layoutIdToIndex.put(R.layout.dialog_palette_delete_confirm, 14);
		layoutIdToIndex.put(R.layout.dialog_review_prompt, 15);
		layoutIdToIndex.put(R.layout.dialog_steps_goal, 16);
		layoutIdToIndex.put(R.layout.dialog_upgrade_to_premium, 17);
		layoutIdToIndex.put(R.layout.dialog_weather_feature_info, 18);
		layoutIdToIndex.put(R.layout.explanded_palette_view, 19);
		layoutIdToIndex.put(R.layout.fragment_gallery, 20);
		layoutIdToIndex.put(R.layout.fragment_picker, 21);
		layoutIdToIndex.put(R.layout.fragment_snap, 22);
		layoutIdToIndex.put(R.layout.hue_picker, 23);
		layoutIdToIndex.put(R.layout.new_jam_options_layout, 24);
		layoutIdToIndex.put(R.layout.palette_style_picker, 25);
		layoutIdToIndex.put(R.layout.saturation_value_picker, 26);
		layoutIdToIndex.put(R.layout.splash_jam, 27);
		layoutIdToIndex.put(R.layout.triple_palette_view, 28);
		layoutIdToIndex.put(R.layout.view_font_buttons, 29);
		layoutIdToIndex.put(R.layout.view_watch_connectivity, 30);
	}

	@Override
	public List<DataBinderMapper> collectDependencies() {
		// A new one-element list, holding the base adapters mapper from the data binding library,
		// is built on each call; the runtime can consult that mapper alongside this one.
		ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
		result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		return result;
	}

	/**
	 * Builds the binding for a single root view. The layout id picks a case through
	 * layoutIdToIndex. The root view's tag, of the form "<folder>/<layout name>_0", must then
	 * equal one of the strings that case expects, and the binding constructor receives the
	 * component and the view. An unknown layout id gives null, a missing tag a RuntimeException,
	 * and a tag that matches no string in its case an IllegalArgumentException that quotes the
	 * tag.
	 */
	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
		// Unregistered ids come back as 0, which skips the whole block and reaches the final
		// return null.
		int localizedLayoutId = layoutIdToIndex.get(layoutId);
		if (localizedLayoutId > 0) {
			// The tag is read only after the id is found in the table, so a view from a layout
			// this mapper doesn't hold never needs a tag.
			Object tag = view.getTag();
			if (tag == null) {
				throw new RuntimeException("view must have a tag");
			}
			switch(localizedLayoutId) {
				case  1: {
					// Matching uses exact string equality with the literal first, so a tag that
					// isn't a String just fails the check. For example, a view tagged
					// "layout/dialog_about_0" that arrived in case 1 would not match and would
					// throw with that tag in the message.
					if ("layout/activity_color_presets_0".equals(tag)) {
						return new com.bravalia.justaminute.databinding.WatchPreviewBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for activity_color_presets is invalid. Received: " + tag);
				}
				case  2: {
					if ("layout/activity_privacy_0".equals(tag)) {
						return new com.bravalia.justaminute.databinding.PrivacyConsentBinding(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for activity_privacy is invalid. Received: " + tag);
				}
				case  3: {
					if ("layout/activity_privacy_settings_0".equals(tag)) {
						return new PrivacySettingsBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for activity_privacy_settings is invalid. Received: " + tag);
				}
				case  4: {
					if ("layout/clock_style_selector_layout_0".equals(tag)) {
						return new ClockStylePackBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for clock_style_selector_layout is invalid. Received: " + tag);
				}
				case  5: {
					if ("layout/color_preset_selector_layout_0".equals(tag)) {
						return new ColorPresetSelectorLayoutBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for color_preset_selector_layout is invalid. Received: " + tag);
				}
				case  6: {
					if ("layout/dialog_about_0".equals(tag)) {
						return new AboutDialogBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for dialog_about is invalid. Received: " + tag);
				}
				case  7: {
					if ("layout/dialog_activate_on_watch_0".equals(tag)) {
						return new ActivateOnWatchDialogBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for dialog_activate_on_watch is invalid. Received: " + tag);
				}
				case  8: {
					if ("layout/dialog_background_location_0".equals(tag)) {
						return new BackgroundLocationDialogBinding(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for dialog_background_location is invalid. Received: " + tag);
				}
				case  9: {
					if ("layout/dialog_connect_watch_0".equals(tag)) {
						return new ConnectWatchDialogBinding(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for dialog_connect_watch is invalid. Received: " + tag);
				}
				case  10: {
					if ("layout/dialog_fitness_feature_info_0".equals(tag)) {
						return new PremiumDialogBinding(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for dialog_fitness_feature_info is invalid. Received: " + tag);
				}
				case  11: {
					if ("layout/dialog_iap_help_0".equals(tag)) {
						return new IapDialogBinding(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for dialog_iap_help is invalid. Received: " + tag);
				}
				case  12: {
					if ("layout/dialog_install_on_watch_0".equals(tag)) {
						return new OpenOnWatchDialogBinding(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for dialog_install_on_watch is invalid. Received: " + tag);
				}
				case  13: {
					if ("layout/dialog_palette_collection_full_0".equals(tag)) {
						return new DialogPaletteCollectionFullBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for dialog_palette_collection_full is invalid. Received: " + tag);
				}
				case  14: {
					if ("layout/dialog_palette_delete_confirm_0".equals(tag)) {
						return new PaletteDeleteConfirmBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for dialog_palette_delete_confirm is invalid. Received: " + tag);
				}
				case  15: {
					if ("layout/dialog_review_prompt_0".equals(tag)) {
						return new ReviewPromptBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for dialog_review_prompt is invalid. Received: " + tag);
				}
				case  16: {
					if ("layout/dialog_steps_goal_0".equals(tag)) {
						return new StepsGoalDialogBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for dialog_steps_goal is invalid. Received: " + tag);
				}
				case  17: {
					if ("layout/dialog_upgrade_to_premium_0".equals(tag)) {
						return new UpgradeDialogBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for dialog_upgrade_to_premium is invalid. Received: " + tag);
				}
				case  18: {
					if ("layout/dialog_weather_feature_info_0".equals(tag)) {
						return new WeatherFeatureInfoBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for dialog_weather_feature_info is invalid. Received: " + tag);
				}
				case  19: {
					if ("layout/explanded_palette_view_0".equals(tag)) {
						return new TriplePaletteBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for explanded_palette_view is invalid. Received: " + tag);
				}
				case  20: {
					if ("layout/fragment_gallery_0".equals(tag)) {
						return new PaletteListBinding(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for fragment_gallery is invalid. Received: " + tag);
				}
				case  21: {
					if ("layout/fragment_picker_0".equals(tag)) {
						return new ColorPickerBinding(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for fragment_picker is invalid. Received: " + tag);
				}
				// Three tags are accepted here, one for each resource folder (layout-w360dp,
				// layout-w320dp and plain layout), because the same layout name appears in each
				// and the tag records which one was inflated; each gives a different binding
				// class. Every check is an exact match, so the order of the checks doesn't change
				// which class is built.
				case  22: {
					if ("layout-w360dp/fragment_snap_0".equals(tag)) {
						return new PaletteOptionsWithCameraBinding(bindingComponent, view);
					}
					if ("layout-w320dp/fragment_snap_0".equals(tag)) {
						return new PaletteOptionsBinding(bindingComponent, view);
					}
					if ("layout/fragment_snap_0".equals(tag)) {
						return new PaletteStyleBinding(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for fragment_snap is invalid. Received: " + tag);
				}
				case  23: {
					if ("layout/hue_picker_0".equals(tag)) {
						return new HuePickerBinding(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for hue_picker is invalid. Received: " + tag);
				}
				case  24: {
					if ("layout/new_jam_options_layout_0".equals(tag)) {
						return new ClockSettingsBinding(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for new_jam_options_layout is invalid. Received: " + tag);
				}
				case  25: {
					if ("layout/palette_style_picker_0".equals(tag)) {
						return new GradientSelectorBinding(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for palette_style_picker is invalid. Received: " + tag);
				}
				case  26: {
					if ("layout/saturation_value_picker_0".equals(tag)) {
						return new ColorSwatchBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for saturation_value_picker is invalid. Received: " + tag);
				}
				case  27: {
					if ("layout/splash_jam_0".equals(tag)) {
						return new SplashScreenBinding(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for splash_jam is invalid. Received: " + tag);
				}
				case  28: {
					if ("layout/triple_palette_view_0".equals(tag)) {
						return new ColorPresetsBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for triple_palette_view is invalid. Received: " + tag);
				}
				case  29: {
					if ("layout/view_font_buttons_0".equals(tag)) {
						return new FontSelectionBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for view_font_buttons is invalid. Received: " + tag);
				}
				case  30: {
					if ("layout/view_watch_connectivity_0".equals(tag)) {
						return new WatchLayoutBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for view_watch_connectivity is invalid. Received: " + tag);
				}
			}
		}
		// Reached only when layoutIdToIndex has no entry for layoutId. Every stored value is a
		// case from 1 to 30, and each case either returns a binding or throws.
		return null;
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
		// A null or empty array returns null before the table is read, so views[0] below always
		// exists.
		if(views == null || views.length == 0) {
			return null;
		}
		int localizedLayoutId = layoutIdToIndex.get(layoutId);
		if(localizedLayoutId > 0) {
			// Only the first root view's tag is read. A missing tag on a known layout throws, and
			// in every other case the method returns null.
			Object tag = views[0].getTag();
			if (tag == null) {
				throw new RuntimeException("view must have a tag");
			}
		}
		return null;
	}

	@Override
	public int getLayoutId(String tag) {
		// A root tag is "<folder>/<layout name>_0"; the id is R.layout's field of that name, if this mapper knows it.
		if (tag == null || !tag.endsWith("_0")) return 0;
		// Example: "layout-w360dp/fragment_snap_0" becomes "fragment_snap", the text after the
		// first '/' minus the two-character "_0" suffix. That name's R.layout id maps to 22 in the
		// table, so the id is returned. With no '/', indexOf gives -1, so the name starts at index
		// 0.
		try {
			int id = R.layout.class.getField(tag.substring(tag.indexOf('/') + 1, tag.length() - 2)).getInt(null);
			// Any R.layout field resolves by reflection, even one for a layout this mapper doesn't
			// hold, so this table check is what turns such an id into 0.
			return layoutIdToIndex.get(id) > 0 ? id : 0;
		} catch (ReflectiveOperationException e) {
			return 0;
		}
	}

	@Override
	public String convertBrIdToString(int localId) {
		// Only these two binding variable ids get names, and any other id gives null. BR._all is
		// compared first.
		return localId == BR._all ? "_all" : localId == BR.viewModel ? "viewModel" : null;
	}
}
