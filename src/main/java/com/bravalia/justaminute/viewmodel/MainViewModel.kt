package com.bravalia.justaminute.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.iap.BillingState
import app.iap.PurchaseState
import app.model.ConnectionState

import com.bravalia.justaminute.battery.ActiveAmbientMode
import com.bravalia.justaminute.battery.ActiveAmbientSetting
import com.bravalia.justaminute.battery.ActiveAmbientState
import com.bravalia.justaminute.battery.ActiveAmbientVisibility
import com.bravalia.justaminute.battery.ColorMode
import com.bravalia.justaminute.battery.DateTimeInfo
import com.bravalia.justaminute.battery.DisplayMode
import com.bravalia.justaminute.battery.FaceStyle
import com.bravalia.justaminute.battery.FitnessMetric
import com.bravalia.justaminute.battery.FontStyle
import com.bravalia.justaminute.battery.IconStyle
import com.bravalia.justaminute.battery.MinuteOffset
import com.bravalia.justaminute.battery.UnitSystem
import com.bravalia.justaminute.data.ColorPreset
import com.bravalia.justaminute.data.SdsLocation
import com.bravalia.justaminute.data.WeatherForecast
import com.bravalia.justaminute.repository.SettingsViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Thin layer over the settings repository. Reads hand out its LiveData as-is, and most setters
 * forward one call with no validation or threading of their own.
 */
class MainViewModel(
    private val repository: SettingsViewModel,
) : ViewModel() {

    /**
     * Kept private and mutable, so outside code sees only the read-only LiveData views below.
     */
    private val statusText = MutableLiveData<String>()
    private val errorText = MutableLiveData<String>()
    val statusTextLive: LiveData<String> get() = statusText
    private val errorTextLive: LiveData<String> get() = errorText

    val premiumLive = repository.presetsChanged


    /**
     * Public and mutable, so any caller can post values. Each starts as NOT_OWNED and the ad flags
     * start true until something sets them.
     */
    val ownershipState = MutableLiveData<PurchaseState>(PurchaseState.NOT_OWNED)
    val purchaseState = MutableLiveData<PurchaseState>(PurchaseState.NOT_OWNED)
    val restoreState = MutableLiveData<PurchaseState>(PurchaseState.NOT_OWNED)
    val subscriptionState = MutableLiveData<PurchaseState>(PurchaseState.NOT_OWNED)
    val showBanner = MutableLiveData<Boolean>(true)
    val showInterstitial = MutableLiveData<Boolean>(true)
    val showRewarded = MutableLiveData<Boolean>(true)
    val showNative = MutableLiveData<Boolean>(true)
    /**
     * Plain fields, not LiveData, so changing them notifies no observer.
     */
    var exportFormat: BillingState = BillingState.UNSPECIFIED
    var connectionState: ConnectionState = ConnectionState.UNKNOWN
    var activityState: ActiveAmbientSetting = ActiveAmbientSetting.ACTIVE

    private val itemCountLive = repository.getFitnessGoal()

    /**
     * Each getter returns the same repository object every time, so observers of any of these
     * share one source.
     */
    val itemCountLiveB get() = itemCountLive
    var selectionMode: DisplayMode = DisplayMode.BOTH
    private val modeLive= repository.getFitnessShowMode()
    val activityLive get() = modeLive
    val entryTypeLive: LiveData<FitnessMetric> = repository.getFitnessType()
    val titleLive: LiveData<String> = repository.status
    val loadedFlagLive: LiveData<Boolean> = repository.getAgreedToDataCollection()
    val forecastLive: LiveData<WeatherForecast> = repository.getWeatherForecast()
    val subscriptionStatusLive: LiveData<FaceStyle> = repository.getclockStyle()

    private val savingFlag = MutableLiveData(false)
    val savingFlagState get() = savingFlag
    val displayModeLive: LiveData<ColorMode> = repository.getAmbientColorMode()
    val themeLive: LiveData<ActiveAmbientMode> = repository.getBattPhoneMode()
    val policyLive: LiveData<ActiveAmbientMode> = repository.getBattWatchMode()
    val syncLive: LiveData<IconStyle> = repository.getBattDisplayMode()
    val disabledLive: LiveData<Boolean> = repository.getAnimationsEnabled()

    val adsEnabledLive: LiveData<Boolean> = repository.getTwentyFourHourMode()

    val flagLive: LiveData<Boolean> = repository.getShowSecondsTicker()

    private val orientationLive: LiveData<ActiveAmbientState> = repository.getHourDotsMode()

    val orientationLiveB get() = orientationLive
    val integerLive: LiveData<Int> = repository.getDateDisplaySize()
    val layoutLive: LiveData<FontStyle> = repository.getFont()
    val featureLive: LiveData<DateTimeInfo> = repository.getDateDisplayMode()
    val filterLive: LiveData<ActiveAmbientVisibility> = repository.getDateShowMode()
    val silentFlagLive: LiveData<Boolean> = repository.getHourlyVibration()
    val selectedPresetLive: LiveData<ColorPreset> = repository.getCurrentPreset()
    private val countLive = repository.getShadowOpacity()

    private val savedPresetsLive = repository.recentPresets
    val savedPresets get() = savedPresetsLive
    private val featuredPresetsLive = repository.stockPresets
    val featuredPresets get() = featuredPresetsLive
    private val recentPresetsLive = repository.pickerPresets
    val recentList get() = recentPresetsLive
    val recentPresets: LiveData<List<ColorPreset>> = repository.snap2WearPresets

    private val restoringFlag = MutableLiveData(false)
    val restoringState get() = restoringFlag
    private val purchasingFlag = MutableLiveData(false)
    val selectionLive: LiveData<DisplayMode> = repository.getWeatherShowMode()
    val purchasedLive: LiveData<Boolean> = repository.getAutoLocationEnabled()
    val alignmentMode: LiveData<UnitSystem> = repository.getWeatherUnits()
    val savingFlagLive: LiveData<Boolean> = repository.getShowTemperature()
    private val mutedFlagLive: LiveData<Boolean> = repository.getShowLocation()
    val modeLiveB: LiveData<MinuteOffset> = repository.getNowcastMode()
    private val locationLive: LiveData<SdsLocation> = repository.location
    val messageLive: LiveData<String> = repository.permissionMessage

    val messageLiveB: LiveData<String> = repository.statusMessage


    fun getUsedFlags(): BooleanArray = repository.getQuickColorsUsed()

    fun getSelectedIndices(): IntArray = repository.getQuickColorValues()

    fun getItemCountLive(): LiveData<Int> = countLive

    /**
     * Hands out purchasingFlag itself as a mutable object, not restoringFlag; restoringState is
     * the accessor for that one.
     */
    fun getRestoringFlag(): MutableLiveData<Boolean> = purchasingFlag


    fun setBannerFlag(show: Boolean) = repository.setShowTemperature(show)

    fun setStatusMessage(message: String) = repository.setPermissionMessage(message)

    fun setViewMode(mode: UnitSystem) = repository.setWeatherUnits(mode)

    /**
     * Each suspend call is awaited before the next starts. Reconcile runs after seeding, so it
     * works against the freshly seeded stock set rather than the cleared one.
     */
    suspend fun refreshAll() {
        repository.clearStockPresets()
        repository.seedDefaultPresets()
        repository.reconcileRecentPresets()
    }

    fun savePresets(presets: List<ColorPreset>) = repository.replaceStockPresets(presets)

    fun replacePresets(presets: List<ColorPreset>) = repository.replaceSnap2WearPresets(presets)

    fun canUseFeature(): Boolean = repository.syncAllToWatch()

    /**
     * Runs only the reconcile step, leaving the stock presets as they are.
     */
    suspend fun finishSetup() {
        repository.reconcileRecentPresets()
    }

    /**
     * Only the id is forwarded; the other fields of the passed preset are not used here.
     */
    fun applyPreset(preset: ColorPreset) = repository.publishPresetById(preset.id)

    fun setMuted(muted: Boolean) = repository.setAgreedToDataCollection(muted)

    fun setDisplayMode(mode: ColorMode) = repository.setAmbientColorMode(mode)

    fun setNotificationsEnabled(enabled: Boolean) = repository.setAutoLocationEnabled(enabled)

    fun setSyncMode(mode: IconStyle) {
        repository.setBattDisplayMode(mode)
    }

    /**
     * Launched in a new IO scope not tied to this ViewModel, so the call returns at once and the
     * save keeps running after the ViewModel is cleared. No failure reaches the caller.
     */
    fun savePreset(preset: ColorPreset) {
        CoroutineScope(Dispatchers.IO).launch {
            repository.saveAndSelectPreset(preset)
        }
    }

    fun setSortMode(mode: DateTimeInfo) = repository.setDateDisplayMode(mode)

    fun setFilterMode(mode: ActiveAmbientVisibility) = repository.setDateShowMode(mode)

    fun setPageIndex(index: Int) = repository.setDateDisplaySize(index)

    fun setDefaultIndex(index: Int) = repository.setFitnessGoal(index)

    fun setActivityMode(mode: ActiveAmbientSetting) {
        repository.setFitnessShowMode(mode)
    }

    fun setEntryType(type: FitnessMetric) = repository.setFitnessType(type)

    fun setLayoutMode(mode: FontStyle) {
        repository.setFont(mode)
    }

    fun setOrientation(mode: ActiveAmbientState) {
        repository.setHourDotsMode(mode)
    }


    fun setLoggingEnabled(enabled: Boolean) = repository.setTwentyFourHourMode(enabled)

    fun setThemeMode(mode: ActiveAmbientMode) = repository.setBattPhoneMode(mode)

    /**
     * Same fire-and-forget launch as savePreset. Separate launches here and in saveValues give no
     * ordering between the two writes.
     */
    fun saveUsedFlags(used: BooleanArray) {
        CoroutineScope(Dispatchers.IO).launch {
            repository.setQuickColorsUsed(used)
        }
    }

    fun saveValues(values: IntArray) {
        CoroutineScope(Dispatchers.IO).launch {
            repository.setQuickColorValues(values)
        }
    }

    fun setSilent(silent: Boolean) = repository.setHourlyVibration(silent)

    fun setDelay(delay: Int) = repository.setShadowOpacity(delay)

    /**
     * Suspends until the repository call finishes, and its Boolean is passed back unchanged.
     */
    suspend fun fetchPresets(list: List<ColorPreset>): Boolean {
        return repository.addToPickerGroup(list)
    }

    suspend fun syncPresets(list: List<ColorPreset>): Boolean {
        return repository.addToSnap2WearGroup(list)
    }

    fun setFlag(flag: Boolean) = repository.setShowSecondsTicker(flag)

    fun setThemeSetting(mode: ActiveAmbientMode) = repository.setBattWatchMode(mode)

    fun setLocation(location: SdsLocation) = repository.setLocation(location)

    fun setMessageText(message: String) = repository.setStatusMessage(message)

    fun setPlaybackMode(mode: MinuteOffset) {
        repository.setNowcastMode(mode)
    }

    fun setSelectionModeValue(mode: DisplayMode) {
        repository.setWeatherShowMode(mode)
    }
}
