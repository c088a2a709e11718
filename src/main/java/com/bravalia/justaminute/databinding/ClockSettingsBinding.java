/*
 * Binds the clock settings screen's views to a MainViewModel. The constructor collects every view
 * into a slot array and hands them to the SettingsBinding superclass, and executeBindings later
 * pushes values into a few of them. All pending work lives in one dirtyFlags bit set guarded by
 * synchronized(this): setViewModel, invalidateAll and the LiveData callback set bits, and
 * executeBindings takes and clears them in one step. An invalidate-all pass writes
 * ActiveAmbientMode or ActiveAmbientState values into four expanding switches. Every pass rereads
 * the clock style LiveData and hands its value to the watch preview; that LiveData is observed as
 * local field 0, so its changes come back through onFieldChange.
 */
package com.bravalia.justaminute.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravalia.justaminute.BR;
import com.bravalia.justaminute.R;

/**
 * Adds only the root layout reference and the binding logic; every other view reference goes up to
 * SettingsBinding through the private constructor's long argument list.
 */
public class ClockSettingsBinding extends SettingsBinding {

    /**
     * No included layouts, so mapBindings receives null here and resolves only this layout's own
     * views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills, and the constructor then
     * casts that slot to the view's type; for example R.id.jam_toolbar goes to slot 6, which
     * becomes the Toolbar argument. Slots 0 to 5 are not listed here: they hold the root and the
     * views that carry layout binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.jam_toolbar, 6);
        sViewsWithIds.put(R.id.ten_percent_guideline, 7);
        sViewsWithIds.put(R.id.thirty_seven_percent_guideline, 8);
        sViewsWithIds.put(R.id.fourty_five_percent_guideline, 9);
        sViewsWithIds.put(R.id.preview_background_imageview, 10);
        sViewsWithIds.put(R.id.watch_frame_imageview, 11);
        sViewsWithIds.put(R.id.watch_status_view, 12);
        sViewsWithIds.put(R.id.active_ambient_toggle, 13);
        sViewsWithIds.put(R.id.top_watch_frame_guideline, 14);
        sViewsWithIds.put(R.id.bottom_watch_frame_guideline, 15);
        sViewsWithIds.put(R.id.scrollview, 16);
        sViewsWithIds.put(R.id.time_sticky_header, 17);
        sViewsWithIds.put(R.id.time_layout, 18);
        sViewsWithIds.put(R.id.jam_24_hour_mode, 19);
        sViewsWithIds.put(R.id.switch_twenty_four_hour, 20);
        sViewsWithIds.put(R.id.jam_24_hour_mode_divider, 21);
        sViewsWithIds.put(R.id.show_hour_dots_divider, 22);
        sViewsWithIds.put(R.id.seconds_ticker_layout, 23);
        sViewsWithIds.put(R.id.seconds_ticker_switch, 24);
        sViewsWithIds.put(R.id.seconds_ticker_divider, 25);
        sViewsWithIds.put(R.id.show_date_display_divider, 26);
        sViewsWithIds.put(R.id.date_display, 27);
        sViewsWithIds.put(R.id.date_display_divider, 28);
        sViewsWithIds.put(R.id.date_display_size_seekbar_layout, 29);
        sViewsWithIds.put(R.id.font_size_seekbar_textview, 30);
        sViewsWithIds.put(R.id.date_display_size_seekbar, 31);
        sViewsWithIds.put(R.id.date_display_size_seekbar_divider, 32);
        sViewsWithIds.put(R.id.hourly_vibration_layout, 33);
        sViewsWithIds.put(R.id.hourly_vibration_switch, 34);
        sViewsWithIds.put(R.id.style_sticky_header, 35);
        sViewsWithIds.put(R.id.style_layout, 36);
        sViewsWithIds.put(R.id.color_preset_carousel_title, 37);
        sViewsWithIds.put(R.id.color_preset_carousel, 38);
        sViewsWithIds.put(R.id.palette_designer_button, 39);
        sViewsWithIds.put(R.id.color_preset_carousel_divider, 40);
        sViewsWithIds.put(R.id.new_font_chooser, 41);
        sViewsWithIds.put(R.id.font_chooser_divider, 42);
        sViewsWithIds.put(R.id.shadow_opacity_seekbar_layout, 43);
        sViewsWithIds.put(R.id.shadow_opacity_seekbar_textview, 44);
        sViewsWithIds.put(R.id.shadow_opacity_size_seekbar, 45);
        sViewsWithIds.put(R.id.shadow_opacity_size_seekbar_divider, 46);
        sViewsWithIds.put(R.id.ambient_color_mode_layout, 47);
        sViewsWithIds.put(R.id.ambient_color_mode_switch, 48);
        sViewsWithIds.put(R.id.ambient_color_warning_icon, 49);
        sViewsWithIds.put(R.id.ambient_color_warning_message, 50);
        sViewsWithIds.put(R.id.battery_header_layout, 51);
        sViewsWithIds.put(R.id.battery_display_layout, 52);
        sViewsWithIds.put(R.id.battery_onoff_divider, 53);
        sViewsWithIds.put(R.id.phone_battery_onoff_divider, 54);
        sViewsWithIds.put(R.id.battery_display_option_title, 55);
        sViewsWithIds.put(R.id.battery_display_option_radio_group, 56);
        sViewsWithIds.put(R.id.batt_icon_only_radio_button, 57);
        sViewsWithIds.put(R.id.batt_icon_pct_radio_button, 58);
        sViewsWithIds.put(R.id.fitness_display_header, 59);
        sViewsWithIds.put(R.id.fitness_title, 60);
        sViewsWithIds.put(R.id.fitness_premium_icon, 61);
        sViewsWithIds.put(R.id.show_fitness_switch_layout, 62);
        sViewsWithIds.put(R.id.show_fitness_switch_label, 63);
        sViewsWithIds.put(R.id.fitness_info_icon, 64);
        sViewsWithIds.put(R.id.show_fitness_switch, 65);
        sViewsWithIds.put(R.id.fitness_warning_icon, 66);
        sViewsWithIds.put(R.id.fitness_permission_message, 67);
        sViewsWithIds.put(R.id.fitness_display_layout, 68);
        sViewsWithIds.put(R.id.fitness_show_mode_radio_group, 69);
        sViewsWithIds.put(R.id.fitness_active_radio_button, 70);
        sViewsWithIds.put(R.id.fitness_ambient_radio_button, 71);
        sViewsWithIds.put(R.id.fitness_both_radio_button, 72);
        sViewsWithIds.put(R.id.fitness_onoff_divider, 73);
        sViewsWithIds.put(R.id.fitness_option_title, 74);
        sViewsWithIds.put(R.id.fitness_type_radio_group, 75);
        sViewsWithIds.put(R.id.fitness_hr_radio_button, 76);
        sViewsWithIds.put(R.id.fitness_steps_radio_button, 77);
        sViewsWithIds.put(R.id.fitness_goal_radio_button, 78);
        sViewsWithIds.put(R.id.fitness_goal_text, 79);
        sViewsWithIds.put(R.id.fitness_enter_goal_button, 80);
        sViewsWithIds.put(R.id.fitness_display_layout_bottom_space, 81);
        sViewsWithIds.put(R.id.weather_display_header, 82);
        sViewsWithIds.put(R.id.weather_title, 83);
        sViewsWithIds.put(R.id.weather_premium_icon, 84);
        sViewsWithIds.put(R.id.weather_layout, 85);
        sViewsWithIds.put(R.id.show_weather_switch_layout, 86);
        sViewsWithIds.put(R.id.show_weather_switch_label, 87);
        sViewsWithIds.put(R.id.weather_info_icon, 88);
        sViewsWithIds.put(R.id.show_weather_switch, 89);
        sViewsWithIds.put(R.id.weather_warning_icon, 90);
        sViewsWithIds.put(R.id.weather_status_message, 91);
        sViewsWithIds.put(R.id.weather_configuration_layout, 92);
        sViewsWithIds.put(R.id.weather_show_mode_radio_group, 93);
        sViewsWithIds.put(R.id.weather_active_radio_button, 94);
        sViewsWithIds.put(R.id.weather_ambient_radio_button, 95);
        sViewsWithIds.put(R.id.weather_both_radio_button, 96);
        sViewsWithIds.put(R.id.weather_switch_divider, 97);
        sViewsWithIds.put(R.id.weather_location_title, 98);
        sViewsWithIds.put(R.id.weather_location_status_icon, 99);
        sViewsWithIds.put(R.id.weather_location_status_message, 100);
        sViewsWithIds.put(R.id.weather_location_radio_group, 101);
        sViewsWithIds.put(R.id.auto_location_radio_button, 102);
        sViewsWithIds.put(R.id.specify_location_radio_button, 103);
        sViewsWithIds.put(R.id.pick_location_button, 104);
        sViewsWithIds.put(R.id.weather_location_divider, 105);
        sViewsWithIds.put(R.id.show_weather_temp_switch_label, 106);
        sViewsWithIds.put(R.id.show_weather_temp_switch, 107);
        sViewsWithIds.put(R.id.weather_temp_switch_divider, 108);
        sViewsWithIds.put(R.id.weather_units_title, 109);
        sViewsWithIds.put(R.id.weather_units_radio_group, 110);
        sViewsWithIds.put(R.id.fahrenheit_radio_button, 111);
        sViewsWithIds.put(R.id.celcius_radio_button, 112);
        sViewsWithIds.put(R.id.weather_units_divider, 113);
        sViewsWithIds.put(R.id.weather_nowcast_title, 114);
        sViewsWithIds.put(R.id.weather_nowcast_explanation_text, 115);
        sViewsWithIds.put(R.id.weather_nowcast_radio_group, 116);
        sViewsWithIds.put(R.id.nowcast_off, 117);
        sViewsWithIds.put(R.id.nowcast_opt_1, 118);
        sViewsWithIds.put(R.id.nowcast_opt_2, 119);
        sViewsWithIds.put(R.id.nowcast_opt_3, 120);
        sViewsWithIds.put(R.id.nowcast_opt_4, 121);
        sViewsWithIds.put(R.id.debug_sticky_header, 122);
        sViewsWithIds.put(R.id.debug_layout, 123);
        sViewsWithIds.put(R.id.pro_enable_debug_mode_layout, 124);
        sViewsWithIds.put(R.id.switch_enable_pro_debug_mode, 125);
        sViewsWithIds.put(R.id.weather_enable_debug_threemo_sub_layout, 126);
        sViewsWithIds.put(R.id.switch_enable_debug_weather_threemo_sub, 127);
        sViewsWithIds.put(R.id.weather_enable_debug_sixmo_sub_layout, 128);
        sViewsWithIds.put(R.id.switch_enable_debug_weather_sixmo_sub, 129);
        sViewsWithIds.put(R.id.premium_enable_debug_sub_layout, 130);
        sViewsWithIds.put(R.id.switch_enable_debug_premium_sub, 131);
    }
    /**
     * Slot 0 of the array; it is not passed to the superclass, so it is held here to clear its
     * tag.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ClockSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The highest slot used is 131, so the array passed to mapBindings needs 132 entries; a
        // new view id added to the table above must stay below this size or the size must grow
        // with it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 132, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the view type declared in the layout for that slot, or construction
     * throws ClassCastException. The 1 tells ViewDataBinding there is one observable local field,
     * which is the clock style LiveData registered under id 0 in executeBindings.
     */
    private ClockSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.bravalia.justaminute.view.ViewActiveAmbientToggle) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[47]
            , (androidx.appcompat.widget.SwitchCompat) bindings[48]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.TextView) bindings[50]
            , (android.widget.RadioButton) bindings[102]
            , (android.widget.RadioButton) bindings[57]
            , (android.widget.RadioButton) bindings[58]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[52]
            , (android.widget.RadioGroup) bindings[56]
            , (android.widget.TextView) bindings[55]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[51]
            , (android.view.View) bindings[53]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (android.widget.RadioButton) bindings[112]
            , (com.bravalia.justaminute.view.ColorPresetSelectorView) bindings[38]
            , (android.view.View) bindings[40]
            , (android.widget.TextView) bindings[37]
            , (com.bravalia.justaminute.view.ViewDateDisplayRadioButtons) bindings[27]
            , (android.view.View) bindings[28]
            , (android.widget.SeekBar) bindings[31]
            , (android.view.View) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[123]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[122]
            , (android.widget.RadioButton) bindings[111]
            , (android.widget.RadioButton) bindings[70]
            , (android.widget.RadioButton) bindings[71]
            , (android.widget.RadioButton) bindings[72]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[59]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[68]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[81]
            , (com.google.android.material.button.MaterialButton) bindings[80]
            , (android.widget.RadioButton) bindings[78]
            , (android.widget.TextView) bindings[79]
            , (android.widget.RadioButton) bindings[76]
            , (android.widget.ImageView) bindings[64]
            , (android.view.View) bindings[73]
            , (android.widget.TextView) bindings[74]
            , (android.widget.TextView) bindings[67]
            , (android.widget.ImageView) bindings[61]
            , (android.widget.RadioGroup) bindings[69]
            , (android.widget.RadioButton) bindings[77]
            , (android.widget.TextView) bindings[60]
            , (android.widget.RadioGroup) bindings[75]
            , (android.widget.ImageView) bindings[66]
            , (android.view.View) bindings[42]
            , (android.widget.TextView) bindings[30]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (androidx.appcompat.widget.SwitchCompat) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.view.View) bindings[21]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            , (com.bravalia.justaminute.view.JamWatchPreview) bindings[1]
            , (com.bravalia.justaminute.view.ViewFontButtons) bindings[41]
            , (android.widget.RadioButton) bindings[117]
            , (android.widget.RadioButton) bindings[118]
            , (android.widget.RadioButton) bindings[119]
            , (android.widget.RadioButton) bindings[120]
            , (android.widget.RadioButton) bindings[121]
            , (com.google.android.material.button.MaterialButton) bindings[39]
            , (com.bravalia.justaminute.view.SwitchExpandingWithOptions) bindings[5]
            , (android.view.View) bindings[54]
            , (com.google.android.material.button.MaterialButton) bindings[104]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[130]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[124]
            , (com.bravalia.justaminute.view.StickyScrollView) bindings[16]
            , (android.view.View) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.appcompat.widget.SwitchCompat) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[43]
            , (android.widget.TextView) bindings[44]
            , (android.widget.SeekBar) bindings[45]
            , (android.view.View) bindings[46]
            , (android.view.View) bindings[26]
            , (com.bravalia.justaminute.view.SwitchExpandingWithOptions) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[65]
            , (android.widget.TextView) bindings[63]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[62]
            , (android.view.View) bindings[22]
            , (com.bravalia.justaminute.view.SwitchExpandingWithOptions) bindings[2]
            , (androidx.appcompat.widget.SwitchCompat) bindings[89]
            , (android.widget.TextView) bindings[87]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[86]
            , (androidx.appcompat.widget.SwitchCompat) bindings[107]
            , (android.widget.TextView) bindings[106]
            , (android.widget.RadioButton) bindings[103]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (androidx.appcompat.widget.SwitchCompat) bindings[131]
            , (androidx.appcompat.widget.SwitchCompat) bindings[129]
            , (androidx.appcompat.widget.SwitchCompat) bindings[127]
            , (androidx.appcompat.widget.SwitchCompat) bindings[125]
            , (androidx.appcompat.widget.SwitchCompat) bindings[20]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (com.bravalia.justaminute.view.SwitchExpandingWithOptions) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (com.bravalia.justaminute.view.ViewWatchConnectivity) bindings[12]
            , (android.widget.RadioButton) bindings[94]
            , (android.widget.RadioButton) bindings[95]
            , (android.widget.RadioButton) bindings[96]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[92]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[82]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[128]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[126]
            , (android.widget.ImageView) bindings[88]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[85]
            , (android.view.View) bindings[105]
            , (android.widget.RadioGroup) bindings[101]
            , (android.widget.ImageView) bindings[99]
            , (android.widget.TextView) bindings[100]
            , (android.widget.TextView) bindings[98]
            , (android.widget.TextView) bindings[115]
            , (android.widget.RadioGroup) bindings[116]
            , (android.widget.TextView) bindings[114]
            , (android.widget.ImageView) bindings[84]
            , (android.widget.RadioGroup) bindings[93]
            , (android.widget.TextView) bindings[91]
            , (android.view.View) bindings[97]
            , (android.view.View) bindings[108]
            , (android.widget.TextView) bindings[83]
            , (android.view.View) bindings[113]
            , (android.widget.RadioGroup) bindings[110]
            , (android.widget.TextView) bindings[109]
            , (android.widget.ImageView) bindings[90]
        );
        // These views were found through their layout binding tags rather than through
        // sViewsWithIds; clearing the tags leaves them untagged once they are bound.
        this.jamWatchPreview.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.phoneBatterySwitch.setTag(null);
        this.dateDisplaySwitch.setTag(null);
        this.hourDotsSwitch.setTag(null);
        this.watchBatterySwitch.setTag(null);
        // Stores this binding on the root view, so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Sets flag 0x4 and requests a rebind, so the first pass fills the switch option values
        // and the watch preview.
        invalidateAll();
    }

    /**
     * Flag 0x2 alone does not reach the switch block, which needs 0x4, but it lies within 0x7. The
     * next pass therefore rereads the clock style from the new model and moves the LiveData
     * observer to it.
     */
    @Override
    public void setViewModel(@Nullable com.bravalia.justaminute.viewmodel.MainViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // Notifies listeners on this binding that the viewModel property changed.
        notifyPropertyChanged(BR.viewModel);
        // Schedules executeBindings rather than running it immediately, so several changes before
        // the pass are folded into one.
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment rather than OR drops any pending 0x1 or 0x2 bit, which loses nothing:
            // every step those bits trigger is inside the 0x7 mask that 0x4 also matches.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether it comes from the view model, the LiveData or invalidate-all,
            // counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, matching the count of 1 passed to the superclass; any other
        // id returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeClockStyle((androidx.lifecycle.LiveData<com.bravalia.justaminute.battery.FaceStyle>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeClockStyle(androidx.lifecycle.LiveData<com.bravalia.justaminute.battery.FaceStyle> ClockStyle, int fieldId) {
        // Only a whole-object change notice sets bit 0x1 and returns true, which makes
        // ViewDataBinding request a rebind; any other field id leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Starts from zero so that only the bits captured under the lock below drive this pass.
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A bit that another thread sets while the
        // views are being updated then survives for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Defaults for a pass that skips a block. The eight int locals stay 0 without bit 0x4,
        // which is harmless because they are read only inside the later 0x4 block.
        androidx.lifecycle.LiveData<com.bravalia.justaminute.battery.FaceStyle> clockStyleData = null;
        com.bravalia.justaminute.viewmodel.MainViewModel viewModel = mViewModel;
        int stateActive = 0;
        com.bravalia.justaminute.battery.FaceStyle clockStyle = null;
        int stateOff = 0;
        int stateAmbient = 0;
        int modeActive = 0;
        int stateBoth = 0;
        int modeBoth = 0;
        int modeAmbient = 0;
        int modeOff = 0;

        // The enum values do not depend on the view model, so they are read only on an
        // invalidate-all pass.
        if ((dirtyFlags & 0x4L) != 0) {
                // read com.bravalia.justaminute.battery.ActiveAmbientState.ACTIVE.getValue()
                stateActive = com.bravalia.justaminute.battery.ActiveAmbientState.ACTIVE.getValue();
                // read com.bravalia.justaminute.battery.ActiveAmbientState.OFF.getValue()
                stateOff = com.bravalia.justaminute.battery.ActiveAmbientState.OFF.getValue();
                // read com.bravalia.justaminute.battery.ActiveAmbientState.AMBIENT.getValue()
                stateAmbient = com.bravalia.justaminute.battery.ActiveAmbientState.AMBIENT.getValue();
                // read com.bravalia.justaminute.battery.ActiveAmbientMode.ACTIVE.getValue()
                modeActive = com.bravalia.justaminute.battery.ActiveAmbientMode.ACTIVE.getValue();
                // read com.bravalia.justaminute.battery.ActiveAmbientState.BOTH.getValue()
                stateBoth = com.bravalia.justaminute.battery.ActiveAmbientState.BOTH.getValue();
                // read com.bravalia.justaminute.battery.ActiveAmbientMode.BOTH.getValue()
                modeBoth = com.bravalia.justaminute.battery.ActiveAmbientMode.BOTH.getValue();
                // read com.bravalia.justaminute.battery.ActiveAmbientMode.AMBIENT.getValue()
                modeAmbient = com.bravalia.justaminute.battery.ActiveAmbientMode.AMBIENT.getValue();
                // read com.bravalia.justaminute.battery.ActiveAmbientMode.OFF.getValue()
                modeOff = com.bravalia.justaminute.battery.ActiveAmbientMode.OFF.getValue();
        }

        // Any of the three bits rereads the LiveData. For example, a LiveData change sets only
        // 0x1, and 0x1 & 0x7 is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {
                // read viewModel.getClockStyleLive()
                if (viewModel != null) {
                    // With no view model, clockStyleData stays null, and the registration below
                    // then clears any earlier observer.
                    clockStyleData = viewModel.getClockStyleLive();
                }
                // Registers local field 0 on this LiveData, or unregisters it when null; later
                // value changes arrive at onFieldChange and set bit 0x1. Running this on every
                // pass moves the observer whenever setViewModel supplies a model with a different
                // LiveData.
                updateLiveDataRegistration(0, clockStyleData);
            // getValue can still return null when the LiveData has not been given a value, and
            // clockStyle then stays null.
            if(clockStyleData != null) {
                // read viewModel.getClockStyleLive().getValue()
                clockStyle = clockStyleData.getValue();
            }

        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Passes the value read from getClockStyleLive(), which may be null if there
            // is no view model or the LiveData holds no value yet.
            this.jamWatchPreview.setCurrentClockStyle(clockStyle);
        }
        // The option values are constants, so they are written only on invalidate-all passes; a
        // view model or LiveData change leaves them as they were.
        if ((dirtyFlags & 0x4L) != 0) {
            // The phone battery, date display and watch battery switches share ActiveAmbientMode
            // values: the off option gets OFF, option one ACTIVE, option two AMBIENT and option
            // three BOTH.
            this.phoneBatterySwitch.setOptionOffValue(modeOff);
            this.phoneBatterySwitch.setOptionOneValue(modeActive);
            this.phoneBatterySwitch.setOptionThreeValue(modeBoth);
            this.phoneBatterySwitch.setOptionTwoValue(modeAmbient);
            this.dateDisplaySwitch.setOptionOffValue(modeOff);
            this.dateDisplaySwitch.setOptionOneValue(modeActive);
            this.dateDisplaySwitch.setOptionThreeValue(modeBoth);
            this.dateDisplaySwitch.setOptionTwoValue(modeAmbient);
            // The hour dots switch fills the same four options from ActiveAmbientState instead of
            // ActiveAmbientMode.
            this.hourDotsSwitch.setOptionOffValue(stateOff);
            this.hourDotsSwitch.setOptionOneValue(stateActive);
            this.hourDotsSwitch.setOptionThreeValue(stateBoth);
            this.hourDotsSwitch.setOptionTwoValue(stateAmbient);
            this.watchBatterySwitch.setOptionOffValue(modeOff);
            this.watchBatterySwitch.setOptionOneValue(modeActive);
            this.watchBatterySwitch.setOptionThreeValue(modeBoth);
            this.watchBatterySwitch.setOptionTwoValue(modeAmbient);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getClockStyleLive()
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id other than viewModel, telling the caller the variable was not
        // taken. A viewModel value of another type fails the cast with ClassCastException.
        if (BR.viewModel != variableId) return false;
        setViewModel((com.bravalia.justaminute.viewmodel.MainViewModel) variable);
        return true;
    }
}
