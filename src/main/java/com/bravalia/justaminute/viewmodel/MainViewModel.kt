/*
 * Exposes one settings repository to the UI. Most fields are LiveData read straight from the
 * repository, and most methods forward a single setter call to it, so a setter changes what the
 * matching LiveData shows only as far as the repository links the two. Billing, ad and purchase
 * states live here as MutableLiveData and plain vars with fixed starting values, and nothing in
 * this class writes them after construction. Preset saves and quick-color writes run in their own
 * coroutine on the IO dispatcher, while the suspend methods leave the choice of scope and thread
 * to the caller.
 */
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
import com.bravalia.justaminute.repository.SettingsRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainViewModel(
    private val repository: SettingsRepository,
) : ViewModel() {

    /**
     * These text holders are separate from repository.status and repository.statusMessage, which
     * are exposed further down; nothing in this class posts to them.
     */
    private val statusText = MutableLiveData<String>()
    private val errorText = MutableLiveData<String>()
    val statusTextLive: LiveData<String> get() = statusText
    private val errorTextLive: LiveData<String> get() = errorText

    val presetsChangedLive = repository.presetsChanged


    /**
     * The four purchase states start as NOT_OWNED and the four ad flags as true, so until
     * something sets them the UI sees an unowned product with every ad kind shown.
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
     * These are plain vars, not LiveData, so assigning them notifies no observer and readers have
     * to read them again to see a change.
     */
    var billingState: BillingState = BillingState.UNSPECIFIED
    var connectionState: ConnectionState = ConnectionState.UNKNOWN
    var activityState: ActiveAmbientSetting = ActiveAmbientSetting.ACTIVE

    /**
     * This is read once when the view model is built, and fitnessGoalLive hands out that same
     * object, so observers attach to whatever the repository returned at that moment.
     */
    private val fitnessGoal = repository.getFitnessGoal()

    val fitnessGoalLive get() = fitnessGoal
    /**
     * Unlike the repository-backed show modes, this is held only in memory, starts at BOTH, and is
     * lost with the view model.
     */
    var selectionMode: DisplayMode = DisplayMode.BOTH
    private val fitnessShowMode= repository.getFitnessShowMode()
    val fitnessShowModeLive get() = fitnessShowMode
    val fitnessTypeLive: LiveData<FitnessMetric> = repository.getFitnessType()
    val statusLive: LiveData<String> = repository.status
    val agreedToDataCollectionLive: LiveData<Boolean> = repository.getAgreedToDataCollection()
    val forecastLive: LiveData<WeatherForecast> = repository.getWeatherForecast()
    val clockStyleLive: LiveData<FaceStyle> = repository.getClockStyle()

    /**
     * The getter exposes the MutableLiveData itself, so any holder can change the saving flag.
     */
    private val savingFlag = MutableLiveData(false)
    val savingFlagState get() = savingFlag
    val ambientColorModeLive: LiveData<ColorMode> = repository.getAmbientColorMode()
    val battPhoneModeLive: LiveData<ActiveAmbientMode> = repository.getBattPhoneMode()
    val battWatchModeLive: LiveData<ActiveAmbientMode> = repository.getBattWatchMode()
    val battDisplayModeLive: LiveData<IconStyle> = repository.getBattDisplayMode()
    val animationsEnabledLive: LiveData<Boolean> = repository.getAnimationsEnabled()

    val twentyFourHourModeLive: LiveData<Boolean> = repository.getTwentyFourHourMode()

    val showSecondsTickerLive: LiveData<Boolean> = repository.getShowSecondsTicker()

    private val hourDotsMode: LiveData<ActiveAmbientState> = repository.getHourDotsMode()

    val hourDotsModeLive get() = hourDotsMode
    val dateDisplaySizeLive: LiveData<Int> = repository.getDateDisplaySize()
    val fontLive: LiveData<FontStyle> = repository.getFont()
    val dateDisplayModeLive: LiveData<DateTimeInfo> = repository.getDateDisplayMode()
    val dateShowModeLive: LiveData<ActiveAmbientVisibility> = repository.getDateShowMode()
    val hourlyVibrationLive: LiveData<Boolean> = repository.getHourlyVibration()
    val selectedPresetLive: LiveData<ColorPreset> = repository.getCurrentPreset()
    private val shadowOpacity = repository.getShadowOpacity()

    /**
     * Each preset list is the repository's own object passed through a getter, so all screens
     * observe one shared source.
     */
    private val recentPresetsLive = repository.recentPresets
    val recentPresets get() = recentPresetsLive
    private val stockPresetsLive = repository.stockPresets
    val stockPresets get() = stockPresetsLive
    private val pickerPresetsLive = repository.pickerPresets
    val pickerPresets get() = pickerPresetsLive
    val snap2WearPresets: LiveData<List<ColorPreset>> = repository.snap2WearPresets

    /**
     * restoringState hands out the mutable flag in the same way as savingFlagState.
     */
    private val restoringFlag = MutableLiveData(false)
    val restoringState get() = restoringFlag
    private val purchasingFlag = MutableLiveData(false)
    val weatherShowModeLive: LiveData<DisplayMode> = repository.getWeatherShowMode()
    val autoLocationEnabledLive: LiveData<Boolean> = repository.getAutoLocationEnabled()
    val weatherUnitsLive: LiveData<UnitSystem> = repository.getWeatherUnits()
    val showTemperatureLive: LiveData<Boolean> = repository.getShowTemperature()
    private val showLocationLive: LiveData<Boolean> = repository.getShowLocation()
    val nowcastModeLive: LiveData<MinuteOffset> = repository.getNowcastMode()
    private val locationLive: LiveData<SdsLocation> = repository.location
    val permissionMessageLive: LiveData<String> = repository.permissionMessage

    val statusMessageLive: LiveData<String> = repository.statusMessage


    /**
     * The getter runs on the calling thread, while setQuickColorsUsed and setQuickColorValues
     * write later on the IO dispatcher, so a read made right after a set can still return the old
     * arrays.
     */
    fun getQuickColorsUsed(): BooleanArray = repository.getQuickColorsUsed()

    fun getQuickColorValues(): IntArray = repository.getQuickColorValues()

    fun getShadowOpacityLive(): LiveData<Int> = shadowOpacity

    /**
     * Hands out purchasingFlag itself as a mutable object.
     */
    fun getPurchasingFlag(): MutableLiveData<Boolean> = purchasingFlag


    fun setShowTemperature(show: Boolean) = repository.setShowTemperature(show)

    fun setPermissionMessage(message: String) = repository.setPermissionMessage(message)

    fun setWeatherUnits(mode: UnitSystem) = repository.setWeatherUnits(mode)

    /**
     * The steps run in sequence because each call suspends: stock presets are cleared, then
     * defaults are seeded, then recent presets are reconciled after the seeding has finished.
     */
    suspend fun refreshAll() {
        repository.clearStockPresets()
        repository.seedDefaultPresets()
        repository.reconcileRecentPresets()
    }

    fun removeFromPicker(presets: List<ColorPreset>) = repository.removeFromPicker(presets)

    fun removeFromSnap2Wear(presets: List<ColorPreset>) = repository.removeFromSnap2Wear(presets)

    /**
     * The Boolean is the repository's result, passed back unchanged.
     */
    fun syncAllToWatch(): Boolean = repository.syncAllToWatch()

    suspend fun reconcileRecentPresets() {
        repository.reconcileRecentPresets()
    }

    /**
     * Only the preset's id reaches the repository, so other fields of the passed object play no
     * part in what gets published.
     */
    fun applyPreset(preset: ColorPreset) = repository.publishPresetById(preset.id)

    fun setAgreedToDataCollection(agreed: Boolean) = repository.setAgreedToDataCollection(agreed)

    fun setAmbientColorMode(mode: ColorMode) = repository.setAmbientColorMode(mode)

    fun setAutoLocationEnabled(enabled: Boolean) = repository.setAutoLocationEnabled(enabled)

    fun setBattDisplayMode(mode: IconStyle) {
        repository.setBattDisplayMode(mode)
    }

    /**
     * Returns at once. The save and selection happen later on the IO dispatcher, and an exception
     * thrown by the repository surfaces in that coroutine rather than reaching the caller.
     */
    fun savePreset(preset: ColorPreset) {
        CoroutineScope(Dispatchers.IO).launch {
            repository.saveAndSelectPreset(preset)
        }
    }

    fun setDateDisplayMode(mode: DateTimeInfo) = repository.setDateDisplayMode(mode)

    fun setDateShowMode(mode: ActiveAmbientVisibility) = repository.setDateShowMode(mode)

    fun setDateDisplaySize(size: Int) = repository.setDateDisplaySize(size)

    fun setFitnessGoal(goal: Int) = repository.setFitnessGoal(goal)

    fun setFitnessShowMode(mode: ActiveAmbientSetting) {
        repository.setFitnessShowMode(mode)
    }

    fun setFitnessType(type: FitnessMetric) = repository.setFitnessType(type)

    fun setFont(mode: FontStyle) {
        repository.setFont(mode)
    }

    fun setHourDotsMode(mode: ActiveAmbientState) {
        repository.setHourDotsMode(mode)
    }


    fun setTwentyFourHourMode(enabled: Boolean) = repository.setTwentyFourHourMode(enabled)

    fun setBattPhoneMode(mode: ActiveAmbientMode) = repository.setBattPhoneMode(mode)

    /**
     * Same fire-and-forget launch as savePreset. Separate launches here and in setQuickColorValues
     * give no ordering between the two writes.
     */
    fun setQuickColorsUsed(used: BooleanArray) {
        CoroutineScope(Dispatchers.IO).launch {
            repository.setQuickColorsUsed(used)
        }
    }

    /**
     * This launches a coroutine of its own, apart from the one in setQuickColorsUsed.
     */
    fun setQuickColorValues(values: IntArray) {
        CoroutineScope(Dispatchers.IO).launch {
            repository.setQuickColorValues(values)
        }
    }

    fun setHourlyVibration(enabled: Boolean) = repository.setHourlyVibration(enabled)

    fun setShadowOpacity(opacity: Int) = repository.setShadowOpacity(opacity)

    /**
     * Suspends until the repository finishes and returns its Boolean unchanged; this method and
     * addToSnap2WearGroup are the only group additions that let the caller wait.
     */
    suspend fun addToPickerGroup(list: List<ColorPreset>): Boolean {
        return repository.addToPickerGroup(list)
    }

    suspend fun addToSnap2WearGroup(list: List<ColorPreset>): Boolean {
        return repository.addToSnap2WearGroup(list)
    }

    fun setShowSecondsTicker(show: Boolean) = repository.setShowSecondsTicker(show)

    fun setBattWatchMode(mode: ActiveAmbientMode) = repository.setBattWatchMode(mode)

    /**
     * Observers of locationLive see the new value only if the repository publishes it there.
     */
    fun setLocation(location: SdsLocation) = repository.setLocation(location)

    fun setStatusMessage(message: String) = repository.setStatusMessage(message)

    /**
     * The new nowcast mode reaches nowcastModeLive only through the repository.
     */
    fun setNowcastMode(mode: MinuteOffset) {
        repository.setNowcastMode(mode)
    }

    /**
     * The new mode reaches observers of weatherShowModeLive through the repository; the in-memory
     * selectionMode is left untouched.
     */
    fun setWeatherShowMode(mode: DisplayMode) {
        repository.setWeatherShowMode(mode)
    }
}
