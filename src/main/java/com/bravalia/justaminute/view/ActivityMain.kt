/*
 * Builds the settings screen in onCreate: the binding is inflated first, then each section
 * registers LiveData observers and control listeners, and these depend on binding already being
 * set. Observers made by show write their key into one shared options Bundle, then push the whole
 * bundle to the preview on each emission. Control listeners call a view model setter only when the
 * chosen value differs from the stored one, so values set by observers are not stored back.
 * Purchase state decides the stars, premium icons and weather gate. The watch client is connected
 * at creation and disconnected on destroy.
 */
package com.bravalia.justaminute.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.iap.IapManager
import app.iap.PurchaseState
import app.logging.AlbumService
import app.model.ConnectionState
import com.bravalia.justaminute.MapActivity
import com.bravalia.justaminute.R
import com.bravalia.justaminute.battery.ActiveAmbientMode
import com.bravalia.justaminute.battery.ActiveAmbientSetting
import com.bravalia.justaminute.battery.ActiveAmbientState
import com.bravalia.justaminute.battery.ActiveAmbientVisibility
import com.bravalia.justaminute.battery.ColorMode
import com.bravalia.justaminute.battery.ContentStyle
import com.bravalia.justaminute.battery.DisplayMode
import com.bravalia.justaminute.battery.FitnessMetric
import com.bravalia.justaminute.battery.FontStyle
import com.bravalia.justaminute.battery.IconStyle
import com.bravalia.justaminute.battery.MinuteOffset
import com.bravalia.justaminute.battery.PurchaseProduct
import com.bravalia.justaminute.battery.UnitSystem
import com.bravalia.justaminute.data.ColorPreset
import com.bravalia.justaminute.data.SdsLocation
import com.bravalia.justaminute.databinding.ClockSettingsBinding
import com.bravalia.justaminute.service.BatteryService
import com.bravalia.justaminute.service.FetchAddressIntentService
import com.bravalia.justaminute.service.WeatherServiceNew
import com.bravalia.justaminute.viewmodel.MainViewModel
import com.google.android.gms.maps.model.LatLng
import org.koin.android.ext.android.get
import watch.client.manager.WatchClientManager

/**
 * The main screen: the watch preview over the style controls. Each control shows the stored
 * setting, and a change is stored, sent to the watch (through the view model) and drawn.
 */
class ActivityMain : AppCompatActivity() {

    val viewModel: MainViewModel by lazy(
        ActivityMainViewModelProviderMain(this, null, ActivityMainSavedStateFactory(this), null)
    )
    private val iapManager: IapManager by lazy(ActivityMainKoinProviderIapManager(this, null, null))
    private val stepGoalDialog: StepGoalDialog by lazy(ActivityMainKoinProviderStepGoalDialog(this, null, null))
    private val fitnessFeatureDialog: FitnessFeatureDialog by lazy(ActivityMainKoinProviderFitnessFeatureDialog(this, null, null))
    private val weatherFeatureDialog: WeatherFeatureDialog by lazy(ActivityMainKoinProviderWeatherFeatureDialog(this, null, null))
    private val backgroundLocationDialog: BackgroundLocationDialog by lazy(ActivityMainKoinProviderBackgroundLocationDialog(this, null, null))
    private val watchClient: WatchClientManager by lazy(ActivityMainKoinProviderWatchClient(this, null, null))
    private val aboutDialog: AboutDialog by lazy(ActivityMainKoinProviderAboutDialog(this, null, null))
    private val reviewPromptManager: ReviewPromptManager by lazy(ActivityMainKoinProviderReviewPromptManager(this, null, null))
    /**
     * Assigned first in onCreate; every helper below reads it, so calling one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ClockSettingsBinding
    /**
     * Shared by all show observers and by openPaletteDesigner; keys are only put or overwritten,
     * never removed.
     */
    private val options = Bundle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.new_jam_options_layout)
        binding.lifecycleOwner = this
        // The view model is set before executePendingBindings, so the first binding pass already
        // sees it.
        binding.setViewModel(viewModel)
        binding.executePendingBindings()
        // These observers are added before the activity is started, so LiveData delivers their
        // first values once it reaches STARTED.
        showSettings()
        bindControls()
        bindTimeControls()
        bindWeatherControls()
        bindFitnessControls()
        showWatchStatus()
        fillToolbarMenu()
        askForReview()
    }

    /** Puts each stored setting into the preview's options and its control. */
    private fun showSettings() {
        show(viewModel.fontLive) {
            options.putString("currentFontStem", it.stem)
            binding.fontButtons.setFont(it.value)
        }
        show(viewModel.dateDisplayModeLive) {
            options.putInt("date_display_enum_int", it.value)
            binding.dateDisplayRadios.setChecked(it)
        }
        show(viewModel.dateShowModeLive) {
            options.putInt("date_show_mode_int", it.value)
            binding.dateDisplaySwitch.selectByValue(it.value)
        }
        show(viewModel.hourDotsModeLive) {
            options.putInt("hour_dots_show_mode_int", it.value)
            binding.hourDotsSwitch.selectByValue(it.value)
        }
        show(viewModel.battPhoneModeLive) {
            options.putInt("batt_phone_mode_int", it.value)
            binding.phoneBatterySwitch.selectByValue(it.value)
            // Runs on each emission, the first one included, so the battery foreground service is
            // started again each time a mode other than OFF is observed.
            if (it != ActiveAmbientMode.OFF) ContextCompat.startForegroundService(this, Intent(this, BatteryService::class.java))
        }
        show(viewModel.battWatchModeLive) {
            options.putInt("batt_watch_mode_int", it.value)
            binding.watchBatterySwitch.selectByValue(it.value)
        }
        show(viewModel.clockStyleLive) { options.putInt("clock_style_int", it.value) }
        show(viewModel.battDisplayModeLive) { options.putInt("batt_display_mode_int", it.value) }
        show(viewModel.twentyFourHourModeLive) { options.putBoolean("twenty_four_hour_mode_bool", it) }
        show(viewModel.showSecondsTickerLive) { options.putBoolean("show_seconds_ticker_bool", it) }
        show(viewModel.getShadowOpacityLive()) { options.putInt("shadow_opacity_int", it) }
        show(viewModel.ambientColorModeLive) { options.putInt("ambient_color_mode_int", it.value) }
        show(viewModel.fitnessShowModeLive) { options.putInt("fitness_show_mode_int", it.value) }
        show(viewModel.fitnessTypeLive) { options.putInt("fitness_type_int", it.value) }
        show(viewModel.fitnessGoalLive) { options.putInt("fitness_goal_int", it) }
        show(viewModel.weatherShowModeLive) { options.putInt("weather_show_mode_int", it.value) }
        show(viewModel.showTemperatureLive) { options.putBoolean("weather_show_temp_bool", it) }
        // Writes no option, but show still pushes the options bundle to the preview afterwards.
        show(viewModel.recentPresets) { binding.colorPresetSelector.updatePresets(it) }
        show(viewModel.selectedPresetLive) {
            binding.colorPresetSelector.setSelectedWithPreset(it)
            binding.jamWatchPreview.setCurrentColorPreset(it)
        }
    }

    /**
     * A null value skips apply, but the bundle is still pushed, so the preview gets the options as
     * they stand.
     */
    private fun <T> show(live: LiveData<T>, apply: (T) -> Unit) = live.observe(this) { value ->
        value?.let(apply)
        binding.jamWatchPreview.setOptionsBundle(options)
    }

    private fun bindControls() {
        binding.fontButtons.setCallback { viewModel.setFont(FontStyle.get(it)) }
        binding.dateDisplayRadios.setCallback {
            // Picking the mode that is already stored stores nothing.
            if (it != viewModel.dateDisplayModeLive.value) viewModel.setDateDisplayMode(it)
        }
        binding.dateDisplaySwitch.setOnOptionChangeListener({ viewModel.setDateShowMode(ActiveAmbientVisibility.get(it)) }, null)
        binding.hourDotsSwitch.setOnOptionChangeListener({ viewModel.setHourDotsMode(ActiveAmbientState.get(it)) }, null)
        binding.phoneBatterySwitch.setOnOptionChangeListener({ viewModel.setBattPhoneMode(ActiveAmbientMode.get(it)) }, null)
        binding.watchBatterySwitch.setOnOptionChangeListener({ viewModel.setBattWatchMode(ActiveAmbientMode.get(it)) }, null)
        // Only two buttons are mapped, so a stored value without a button leaves the group's check
        // as it is (see bindRadios).
        bindRadios(binding.radioGroup, mapOf(binding.radioOption2 to IconStyle.ICON, binding.radioOption3 to IconStyle.ICON_AND_PCT), viewModel.battDisplayModeLive, viewModel::setBattDisplayMode)
        binding.activeAmbientToggle.setCallback(object : ConnectWatchCallback {
            // Confirm shows the preview in its active look; dismiss shows it in ambient.
            override fun onConfirm() = binding.jamWatchPreview.setAmbient(false)
            override fun onDismiss() = binding.jamWatchPreview.setAmbient(true)
        })
        val carousel = binding.colorPresetSelector
        // Purchase state is read once, at creation. Without the subscription, every preset but the
        // first is starred, and starred clicks open the upgrade dialog for STYLE.
        carousel.setStarOnAllButFirst(iapManager.getPurchaseState(PurchaseProduct.PREMIUM_SUB.sku) != PurchaseState.OWNED)
        carousel.setOnItemClickListener { runOnUiThread(PresetApplier(carousel.getCurrentColorPreset(), this)) }
        carousel.setOnStarredItemClickListener { showUpgradeDialog(ContentStyle.STYLE) }
        binding.paletteDesignerButton.setOnClickListener { openPaletteDesigner() }
    }

    /** The time section: 24-hour, hourly vibration, seconds ticker, ambient colour, shadow opacity and date size. */
    private fun bindTimeControls() {
        bindSwitch(binding.toggleFive, viewModel.twentyFourHourModeLive, viewModel::setTwentyFourHourMode)
        bindSwitch(binding.hourlyVibrationSwitch, viewModel.hourlyVibrationLive, viewModel::setHourlyVibration)
        bindSwitch(binding.panelSwitchOne, viewModel.showSecondsTickerLive, viewModel::setShowSecondsTicker)
        // Any stored mode other than COLOR shows the switch as off. Turning it on stores COLOR and
        // turning it off stores OFF.
        val ambientColour = Transformations.map(viewModel.ambientColorModeLive) { it == ColorMode.COLOR }
        bindSwitch(binding.ambientSwitch, ambientColour) { viewModel.setAmbientColorMode(if (it) ColorMode.COLOR else ColorMode.OFF) }
        bindBar(binding.shadowOpacitySizeSeekbar, viewModel.getShadowOpacityLive(), viewModel::setShadowOpacity)
        bindBar(binding.dateDisplaySizeSeekbar, viewModel.dateDisplaySizeLive, viewModel::setDateDisplaySize)
        // A second observer on the date size: the preview turns the stored size into a scale, and
        // the scale, not the raw size, goes into the options.
        show(viewModel.dateDisplaySizeLive) { options.putFloat("date_display_scale", binding.jamWatchPreview.dateScale(it)) }
    }

    /** The weather section, a subscription feature: show mode, location, temperature, units, nowcast and status. */
    private fun bindWeatherControls() {
        // Set once, at creation.
        binding.weatherPremiumIcon.visibility = if (ownsWeather()) View.GONE else View.VISIBLE
        binding.weatherInfoIcon.setOnClickListener {
            // ownsWeather is asked again on each click, so the dialog sees the current purchase
            // state.
            weatherFeatureDialog.showWeatherFeatureDialog(this, ownsWeather()) { showUpgradeDialog(ContentStyle.WEATHER) }
        }
        val modes = mapOf(binding.weatherActiveRadioButton to DisplayMode.ACTIVE, binding.weatherAmbientRadioButton to DisplayMode.AMBIENT, binding.weatherBothRadioButton to DisplayMode.BOTH)
        bindShowMode(binding.panelSwitchThree, binding.weatherShowModeRadioGroup, modes, DisplayMode.OFF, viewModel.weatherShowModeLive) {
            if (it != DisplayMode.OFF && !ownsWeather()) {
                // Trace: stored OFF, the user turns the switch on, and this line sets it back. The
                // switch listener then gets on=false, which matches the stored OFF, so nothing is
                // stored.
                binding.panelSwitchThree.isChecked = false
                showUpgradeDialog(ContentStyle.WEATHER)
            } else viewModel.setWeatherShowMode(it)
        }
        show(viewModel.weatherShowModeLive) {
            // Each emission other than OFF starts the weather foreground service again.
            if (it != DisplayMode.OFF) ContextCompat.startForegroundService(this, Intent(this, WeatherServiceNew::class.java))
        }
        show(viewModel.statusMessageLive) { binding.weatherStatusMessage.text = it }
        bindSwitch(binding.panelSwitchFour, viewModel.showTemperatureLive, viewModel::setShowTemperature)
        bindRadios(binding.weatherUnitsRadioGroup, mapOf(binding.radioOption5 to UnitSystem.US, binding.radioOption4 to UnitSystem.SI), viewModel.weatherUnitsLive, viewModel::setWeatherUnits)
        val nowcast = listOf(binding.nowcastOff, binding.nowcastOpt1, binding.nowcastOpt2, binding.nowcastOpt3, binding.nowcastOpt4)
        // zip pairs the five buttons with MinuteOffset's values in declaration order. If the
        // counts differ, the extra items on the longer side get no pair.
        bindRadios(binding.weatherNowcastRadioGroup, nowcast.zip(MinuteOffset.values()).toMap(), viewModel.nowcastModeLive, viewModel::setNowcastMode)

        // Launchers must be registered before the activity is started, so both are created from
        // onCreate; registering one from a click would throw IllegalStateException. A denial
        // checks the manual radio, which runs the group listener with false.
        val askBackgroundLocation = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) viewModel.setAutoLocationEnabled(true) else binding.panelRadio.isChecked = true
        }
        bindRadios(binding.weatherLocationRadioGroup, mapOf(binding.radioOption1 to true, binding.panelRadio to false), viewModel.autoLocationEnabledLive) { auto ->
            val permission = Manifest.permission.ACCESS_BACKGROUND_LOCATION
            // A manual choice, Android before Q, or a background permission already granted stores
            // the choice at once. Auto location on Q or later without the permission goes through
            // the dialog and the request, and it is stored only once the permission is granted.
            if (!auto || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                viewModel.setAutoLocationEnabled(auto)
            } else backgroundLocationDialog.show(this, getString(R.string.background_location_title)) { allowed ->
                if (allowed) askBackgroundLocation.launch(permission) else binding.panelRadio.isChecked = true
            }
        }
        // The picked position is read as a LatLng under the service's RESULT_DATA_KEY, and the
        // locality under RESULT_DATA_LOCALITY. A cancel or a missing position changes nothing.
        val pickLocation = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val position = result.data?.getParcelableExtra<LatLng>(FetchAddressIntentService.RESULT_DATA_KEY)
            if (result.resultCode == RESULT_OK && position != null) {
                viewModel.setLocation(SdsLocation(position.latitude, position.longitude).apply {
                    locality = result.data?.getStringExtra(FetchAddressIntentService.RESULT_DATA_LOCALITY)
                })
                // A position picked by hand turns auto location off.
                viewModel.setAutoLocationEnabled(false)
            }
        }
        binding.pickLocationButton.setOnClickListener { pickLocation.launch(Intent(this, MapActivity::class.java)) }
    }

    /** The fitness section: show mode, type and the step goal. */
    private fun bindFitnessControls() {
        // Computed once, at creation, and captured by the info icon's click.
        val upgradeRequired = iapManager.getPurchaseState(PurchaseProduct.PREMIUM_SUB.sku) != PurchaseState.OWNED
        binding.fitnessPremiumIcon.visibility = if (upgradeRequired) View.VISIBLE else View.GONE
        binding.fitnessInfoIcon.setOnClickListener {
            fitnessFeatureDialog.show(this, upgradeRequired) { showUpgradeDialog(ContentStyle.FITNESS) }
        }
        val modes = mapOf(binding.radioOption6 to ActiveAmbientSetting.ACTIVE, binding.radioOption7 to ActiveAmbientSetting.AMBIENT, binding.radioOption8 to ActiveAmbientSetting.BOTH)
        bindShowMode(binding.panelSwitchTwo, binding.groupOne, modes, ActiveAmbientSetting.OFF, viewModel.fitnessShowModeLive, viewModel::setFitnessShowMode)
        val types = mapOf(binding.radioOption10 to FitnessMetric.HR, binding.radioOption11 to FitnessMetric.STEPS, binding.radioOption9 to FitnessMetric.GOAL)
        bindRadios(binding.groupTwo, types, viewModel.fitnessTypeLive, viewModel::setFitnessType)
        show(viewModel.fitnessGoalLive) { binding.captionText.text = getString(R.string.fitness_goal_steps, it) }
        binding.primaryButton.setOnClickListener {
            // With no goal stored, the dialog opens at 10000 steps.
            stepGoalDialog.show(this, viewModel.fitnessGoalLive.value ?: 10000) { viewModel.setFitnessGoal(it) }
        }
    }

    /** Weather is owned with the premium subscription or either weather subscription, as the weather service decides. */
    private fun ownsWeather() = listOf(PurchaseProduct.PREMIUM_SUB, PurchaseProduct.WEATHER_SIX_MO_SUB, PurchaseProduct.WEATHER_THREE_MO_SUB)
        .any { iapManager.getPurchaseState(it.sku) == PurchaseState.OWNED }

    /** Keeps the view model's connection state and saving flag on the watch's overall state, and shows it. */
    private fun showWatchStatus() {
        binding.watchConnectivity.mainViewModel = viewModel
        watchClient.overallState.observe(this) { state ->
            viewModel.connectionState = state
            // The flag is true only for SUPPORTED; every other state sets it false.
            viewModel.savingFlagState.value = state == ConnectionState.SUPPORTED
            binding.watchConnectivity.updateStatus(state)
        }
        // Each created activity connects once here and disconnects once, on ON_DESTROY, through
        // the observer below.
        watchClient.connect()
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) watchClient.disconnect()
        })
    }

    /** The upgrade dialog at the page of [feature], with the store's price; its button buys the premium subscription. */
    private fun showUpgradeDialog(feature: ContentStyle) {
        val sku = PurchaseProduct.PREMIUM_SUB.sku
        val dialog = UpgradeDialogFragment.newInstance(feature) { iapManager.launchPurchaseFlow(this, sku) }
        dialog.show(supportFragmentManager, "upgrade")
        iapManager.fetchSkuDetails(sku, SkuPriceListener(dialog))
    }

    /** Shows the stored value; a change by the user is stored. */
    private fun bindSwitch(switch: CompoundButton, live: LiveData<Boolean>, store: (Boolean) -> Unit) {
        live.observe(this) { switch.isChecked = it }
        // The check against the stored value means the observer above, which sets the stored
        // value, does not cause a second store.
        switch.setOnCheckedChangeListener { _, checked -> if (checked != live.value) store(checked) }
    }

    /** Shows the stored value; the value where the user lets the bar go is stored. */
    private fun bindBar(bar: SeekBar, live: LiveData<Int>, store: (Int) -> Unit) {
        live.observe(this) { bar.progress = it }
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(bar: SeekBar) {}
            // Progress during a drag is not stored; the value is stored once, when the touch ends.
            override fun onStopTrackingTouch(bar: SeekBar) = store(bar.progress)
        })
    }

    /** Checks the button of the stored value; a choice by the user is stored. */
    private fun <T> bindRadios(group: RadioGroup, choices: Map<out CompoundButton, T>, live: LiveData<T>, store: (T) -> Unit) {
        // The first entry equal to the stored value is checked; a value with no button leaves the
        // group unchanged.
        live.observe(this) { value -> choices.entries.find { it.value == value }?.key?.let { group.check(it.id) } }
        // An id not in the map, such as -1 after the group is cleared, or a choice equal to the
        // stored value, stores nothing.
        group.setOnCheckedChangeListener { _, id ->
            choices.entries.find { it.key.id == id }?.value?.takeIf { it != live.value }?.let(store)
        }
    }

    /** An on/off switch over the radios of the modes in which a feature shows: on takes the checked mode, else the first. */
    private fun <T> bindShowMode(switch: CompoundButton, group: RadioGroup, modes: Map<out CompoundButton, T>, off: T, live: LiveData<T>, store: (T) -> Unit) {
        // mapOf keeps insertion order, so with no radio checked the first entry is taken; for
        // weather that is ACTIVE.
        val checkedMode = { modes.entries.find { it.key.isChecked }?.value ?: modes.values.first() }
        live.observe(this) { switch.isChecked = it != off }
        // Stores only when the switch disagrees with the stored value. For example, with OFF
        // stored and AMBIENT checked, turning the switch on stores AMBIENT; with BOTH stored,
        // turning it off stores off.
        switch.setOnCheckedChangeListener { _, on -> if (on != (live.value != off)) store(if (on) checkedMode() else off) }
        // While the switch is off, a radio choice is not stored; it stays checked, and checkedMode
        // takes it when the switch is turned on.
        bindRadios(group, modes, live) { if (switch.isChecked) store(it) }
    }

    /** The toolbar's menu: About, with the watch face's version as the watch reports it, and Privacy Settings. */
    private fun fillToolbarMenu() {
        // get resolves AlbumService here; its watchFaceVersion LiveData feeds the About item
        // below.
        val watchVersion = get<AlbumService>().watchFaceVersion
        binding.toolbar.menu.add(R.string.about).setOnMenuItemClickListener {
            // The dialog opens with the version value of that moment as text, and the observer
            // below passes each later version to it.
            aboutDialog.show(this, watchVersion.value.toString())
            true
        }
        watchVersion.observe(this) { aboutDialog.setWatchVersion(it) }
        binding.toolbar.menu.add(R.string.privacy_settings).setOnMenuItemClickListener {
            startActivity(Intent(this, ActivityPrivacySettings::class.java))
            true
        }
    }

    /** On a start from the splash screen, the review prompt; its feedback answer opens the help desk. */
    private fun askForReview() {
        // Without the extra, or with it false, no prompt is shown.
        if (!intent.getBooleanExtra("from_splash_bool", false)) return
        reviewPromptManager.showReviewPrompt(this) {
            startActivity(Intent(this, ActivityWebView::class.java).putExtra("web_view_uri_string", "https://helpdesk.vendor.example/"))
        }
    }

    private fun openPaletteDesigner() {
        // Only these two options are copied; for a key not yet written, getBoolean gives false and
        // getInt gives 0.
        val watchOptions = Bundle().apply {
            putBoolean("show_seconds_ticker_bool", options.getBoolean("show_seconds_ticker_bool"))
            putInt("date_display_enum_int", options.getInt("date_display_enum_int"))
        }
        // Started by class name rather than by class reference; its result comes back in
        // onActivityResult under PALETTE_DESIGNER_REQUEST.
        val intent = Intent().setClassName(this, "com.bravalia.justaminute.view.ActivityColorPresets")
            .putExtra("watch_face_options", watchOptions)
            .putExtra("watch_face_current_preset", viewModel.selectedPresetLive.value?.toJson())
        startActivityForResult(intent, PALETTE_DESIGNER_REQUEST)
    }

    @Deprecated("the palette designer returns its preset as an activity result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val json = data?.getStringExtra("COLOR_PRESET")
        // The preset is saved only for this request code with RESULT_OK and a COLOR_PRESET extra;
        // any other result is ignored.
        if (requestCode == PALETTE_DESIGNER_REQUEST && resultCode == RESULT_OK && json != null) {
            viewModel.savePreset(ColorPreset.fromJson(json))
        }
    }

    companion object {
        /**
         * The request code that marks the palette designer's result in onActivityResult.
         */
        private const val PALETTE_DESIGNER_REQUEST = 1
    }
}
