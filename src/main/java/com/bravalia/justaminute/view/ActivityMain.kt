package com.bravalia.justaminute.view

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LiveData
import app.iap.IapManager
import app.iap.PurchaseState
import app.logging.AlbumService
import app.model.ConnectionState
import com.bravalia.justaminute.R
import com.bravalia.justaminute.battery.ActiveAmbientMode
import com.bravalia.justaminute.battery.ActiveAmbientState
import com.bravalia.justaminute.battery.ActiveAmbientVisibility
import com.bravalia.justaminute.battery.ContentStyle
import com.bravalia.justaminute.battery.FontStyle
import com.bravalia.justaminute.battery.PurchaseProduct
import com.bravalia.justaminute.data.ColorPreset
import com.bravalia.justaminute.databinding.ClockSettingsBinding
import com.bravalia.justaminute.service.BatteryService
import com.bravalia.justaminute.viewmodel.MainViewModel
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
    private val watchClient: WatchClientManager by lazy(ActivityMainKoinProviderWatchClient(this, null, null))
    private val aboutDialog: AboutDialog by lazy(ActivityMainKoinProviderAboutDialog(this, null, null))
    private val reviewPromptManager: ReviewPromptManager by lazy(ActivityMainKoinProviderReviewPromptManager(this, null, null))
    lateinit var binding: ClockSettingsBinding
    private val options = Bundle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.new_jam_options_layout)
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        binding.executePendingBindings()
        showSettings()
        bindControls()
        showWatchStatus()
        offerAbout()
        askForReview()
    }

    /** Puts each stored setting into the preview's options and its control. */
    private fun showSettings() {
        show(viewModel.layoutLive) {
            options.putString("currentFontStem", it.stem)
            binding.fontButtons.setFont(it.value)
        }
        show(viewModel.featureLive) {
            options.putInt("date_display_enum_int", it.value)
            binding.dateDisplayRadios.setChecked(it)
        }
        show(viewModel.filterLive) {
            options.putInt("date_show_mode_int", it.value)
            binding.dateDisplaySwitch.selectByValue(it.value)
        }
        show(viewModel.orientationLiveB) {
            options.putInt("hour_dots_show_mode_int", it.value)
            binding.hourDotsSwitch.selectByValue(it.value)
        }
        show(viewModel.themeLive) {
            options.putInt("batt_phone_mode_int", it.value)
            binding.phoneBatterySwitch.selectByValue(it.value)
            if (it != ActiveAmbientMode.OFF) ContextCompat.startForegroundService(this, Intent(this, BatteryService::class.java))
        }
        show(viewModel.policyLive) {
            options.putInt("batt_watch_mode_int", it.value)
            binding.watchBatterySwitch.selectByValue(it.value)
        }
        show(viewModel.subscriptionStatusLive) { options.putInt("clock_style_int", it.value) }
        show(viewModel.syncLive) { options.putInt("batt_display_mode_int", it.value) }
        show(viewModel.adsEnabledLive) { options.putBoolean("twenty_four_hour_mode_bool", it) }
        show(viewModel.flagLive) { options.putBoolean("show_seconds_ticker_bool", it) }
        show(viewModel.getItemCountLive()) { options.putInt("shadow_opacity_int", it) }
        show(viewModel.displayModeLive) { options.putInt("ambient_color_mode_int", it.value) }
        show(viewModel.activityLive) { options.putInt("fitness_show_mode_int", it.value) }
        show(viewModel.entryTypeLive) { options.putInt("fitness_type_int", it.value) }
        show(viewModel.itemCountLiveB) { options.putInt("fitness_goal_int", it) }
        show(viewModel.selectionLive) { options.putInt("weather_show_mode_int", it.value) }
        show(viewModel.savingFlagLive) { options.putBoolean("weather_show_temp_bool", it) }
        show(viewModel.savedPresets) { binding.colorPresetSelector.updatePresets(it) }
        show(viewModel.selectedPresetLive) {
            binding.colorPresetSelector.setSelectedWithPreset(it)
            binding.jamWatchPreview.setCurrentColorPreset(it)
        }
    }

    private fun <T> show(live: LiveData<T>, apply: (T) -> Unit) = live.observe(this) { value ->
        value?.let(apply)
        binding.jamWatchPreview.setOptionsBundle(options)
    }

    private fun bindControls() {
        binding.fontButtons.setCallback { viewModel.setLayoutMode(FontStyle.get(it)) }
        binding.dateDisplayRadios.setCallback {
            if (it != viewModel.featureLive.value) viewModel.setSortMode(it)
        }
        binding.dateDisplaySwitch.setOnOptionChangeListener({ viewModel.setFilterMode(ActiveAmbientVisibility.get(it)) }, null)
        binding.hourDotsSwitch.setOnOptionChangeListener({ viewModel.setOrientation(ActiveAmbientState.get(it)) }, null)
        binding.phoneBatterySwitch.setOnOptionChangeListener({ viewModel.setThemeMode(ActiveAmbientMode.get(it)) }, null)
        binding.watchBatterySwitch.setOnOptionChangeListener({ viewModel.setThemeSetting(ActiveAmbientMode.get(it)) }, null)
        binding.activeAmbientToggle.setCallback(object : ConnectWatchCallback {
            override fun onConfirm() = binding.jamWatchPreview.setAmbient(false)
            override fun onDismiss() = binding.jamWatchPreview.setAmbient(true)
        })
        val carousel = binding.colorPresetSelector
        carousel.setStarOnAllButFirst(iapManager.getPurchaseState(PurchaseProduct.PREMIUM_SUB.sku) != PurchaseState.OWNED)
        carousel.setOnItemClickListener { runOnUiThread(PresetApplier(carousel.getCurrentColorPreset(), this)) }
        carousel.setOnStarredItemClickListener { showUpgradeDialog(ContentStyle.STYLE) }
        binding.saveButton.setOnClickListener { openPaletteDesigner() }
    }

    /** Keeps the view model's connection state and saving flag on the watch's overall state, and shows it. */
    private fun showWatchStatus() {
        binding.watchConnectivity.mainViewModel = viewModel
        watchClient.overallState.observe(this) { state ->
            viewModel.connectionState = state
            viewModel.savingFlagState.value = state == ConnectionState.SUPPORTED
            binding.watchConnectivity.updateStatus(state)
        }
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

    /** About in the toolbar's menu, with the watch face's version as the watch reports it. */
    private fun offerAbout() {
        val watchVersion = get<AlbumService>().watchFaceVersion
        binding.toolbar.menu.add(R.string.about).setOnMenuItemClickListener {
            aboutDialog.show(this, watchVersion.value.toString())
            true
        }
        watchVersion.observe(this) { aboutDialog.setWatchVersion(it) }
    }

    /** On a start from the splash screen, the review prompt; its feedback answer opens the help desk. */
    private fun askForReview() {
        if (!intent.getBooleanExtra("from_splash_bool", false)) return
        reviewPromptManager.showReviewPrompt(this) {
            startActivity(Intent(this, ActivityWebView::class.java).putExtra("web_view_uri_string", "https://helpdesk.vendor.example/"))
        }
    }

    private fun openPaletteDesigner() {
        val watchOptions = Bundle().apply {
            putBoolean("show_seconds_ticker_bool", options.getBoolean("show_seconds_ticker_bool"))
            putInt("date_display_enum_int", options.getInt("date_display_enum_int"))
        }
        val intent = Intent().setClassName(this, "com.bravalia.justaminute.view.ActivityColorPresets")
            .putExtra("watch_face_options", watchOptions)
            .putExtra("watch_face_current_preset", viewModel.selectedPresetLive.value?.toJson())
        startActivityForResult(intent, PALETTE_DESIGNER_REQUEST)
    }

    @Deprecated("the palette designer returns its preset as an activity result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val json = data?.getStringExtra("COLOR_PRESET")
        if (requestCode == PALETTE_DESIGNER_REQUEST && resultCode == RESULT_OK && json != null) {
            viewModel.savePreset(ColorPreset.fromJson(json))
        }
    }

    companion object {
        private const val PALETTE_DESIGNER_REQUEST = 1
    }
}
