/*
 * Keeps the watch-face settings as LiveData for the UI, loads them from SharedPreferences when
 * constructed, persists every change and forwards changes to the watch through WatchClientManager.
 * Settings sit in three maps keyed by the preference key, and that same key names the
 * ParsedMessage sent to the watch, so preferences, LiveData and messages share one set of names.
 * Getters cast a map entry to the typed LiveData that callers observe. syncAllToWatch walks all
 * three maps to resend every current value and then calls the subclass hook onSyncComplete. A
 * client id is created on first construction and reused afterwards.
 */
package com.bravalia.justaminute.repository

import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bravalia.justaminute.battery.ActiveAmbientMode
import com.bravalia.justaminute.battery.ActiveAmbientVisibility
import com.bravalia.justaminute.battery.ColorMode
import com.bravalia.justaminute.battery.DateTimeInfo
import com.bravalia.justaminute.battery.FaceStyle
import com.bravalia.justaminute.battery.FontStyle
import com.bravalia.justaminute.battery.IconStyle
import com.bravalia.justaminute.battery.NotifyTarget
import com.bravalia.justaminute.battery.ValueProvider
import com.bravalia.justaminute.intents.RandomStringGenerator
import watch.client.manager.WatchClientManager
import app.message.ParsedMessage

/**
 * The suppression covers the casts of map entries to typed LiveData; because generic types are
 * erased these casts are not checked, so a type mismatch only fails with ClassCastException where
 * a value is read as the subtype.
 */
@Suppress("UNCHECKED_CAST")
abstract class MainRepository constructor(
    sharedPrefs: SharedPreferences,
    watchClientMgr: WatchClientManager
) {
    /**
     * Must stay declared above the init block, because generateClientId uses it from there and a
     * property declared later would still be null at that point.
     */
    protected val prefs = sharedPrefs
    
    private val watchClient = watchClientMgr

    /**
     * Subclasses reach the private client through this getter, and syncAllToWatch uses it too.
     */
    protected fun getWatchClient(): WatchClientManager {
        return watchClient
    }

    /**
     * Starts as the four-character string "null", not a null reference, so observers first receive
     * a non-null String.
     */
    private val statusData = MutableLiveData("null")
    val status: LiveData<String> = statusData

    /**
     * postValue can be called from any thread and delivers on the main thread; several posts
     * before delivery collapse to the last value.
     */
    fun setStatus(value: String) {
        statusData.postValue(value)
    }

    /**
     * Each key is both the SharedPreferences key and the watch message name, and its suffix
     * matches the stored type; any entry added to these maps is resent by syncAllToWatch.
     */
    @JvmField protected val boolSettings = mutableMapOf<String, MutableLiveData<Boolean>>()
    @JvmField protected val intSettings = mutableMapOf<String, MutableLiveData<Int>>()
    @JvmField protected val enumSettings = mutableMapOf<String, MutableLiveData<ValueProvider>>()

    /**
     * The as casts return the same map objects, not copies, only typed as read-only Map.
     */
    protected fun getIntSettings() = intSettings as Map<String, MutableLiveData<Int>>
    protected fun getBoolSettings() = boolSettings as Map<String, MutableLiveData<Boolean>>
    protected fun getEnumSettings() = enumSettings as Map<String,MutableLiveData<ValueProvider>>

    private val _clientId: String
    val clientId: String get() = _clientId

    /**
     * Runs after the property initializers above, so prefs and the empty maps already exist here.
     */
    init {
        val idKey = "sds_client_id"
        val storedId = sharedPrefs.getString(idKey, null)
        // Without a stored id a new one is generated and persisted, so later constructions read it
        // back instead of generating again.
        _clientId = storedId ?: generateClientId()
        // The defaults of 50 for date size and 80 for shadow opacity apply only when the key was
        // never written.
        intSettings["date_display_size_int"] = MutableLiveData(sharedPrefs.getInt("date_display_size_int", 50))
        intSettings["shadow_opacity_int"] = MutableLiveData(sharedPrefs.getInt("shadow_opacity_int", 80))

        boolSettings["agreed_to_data_collection_bool"] = MutableLiveData(sharedPrefs.getBoolean("agreed_to_data_collection_bool", false))
        // Animations default to enabled; every other flag here defaults to false.
        boolSettings["animations_enabled_bool"] = MutableLiveData(sharedPrefs.getBoolean("animations_enabled_bool", true))
        boolSettings["twenty_four_hour_mode_bool"] = MutableLiveData(sharedPrefs.getBoolean("twenty_four_hour_mode_bool", false))
        boolSettings["show_seconds_ticker_bool"] = MutableLiveData(sharedPrefs.getBoolean("show_seconds_ticker_bool", false))
        boolSettings["hourly_vibration_bool"] = MutableLiveData(sharedPrefs.getBoolean("hourly_vibration_bool", false))
        boolSettings["ambient_dots_bool"] = MutableLiveData(sharedPrefs.getBoolean("ambient_dots_bool", false))

        // Enums are persisted as their Int value and rebuilt with get, and the same Int is
        // what goes to the watch.
        enumSettings["date_show_mode_int"] = MutableLiveData(
            ActiveAmbientVisibility.get(
                sharedPrefs.getInt("date_show_mode_int", ActiveAmbientVisibility.OFF.value)
            )
        )

        enumSettings["date_display_enum_int"] = MutableLiveData(
            DateTimeInfo.get(
                sharedPrefs.getInt("date_display_enum_int", DateTimeInfo.DATE.value)
            )
        )

        enumSettings["ambient_color_mode_int"] = MutableLiveData(
            ColorMode.get(
                sharedPrefs.getInt("ambient_color_mode_int", ColorMode.OFF.value)
            )
        )

        // Both device keys are still loaded and, being in enumSettings, still sent by
        // syncAllToWatch even though their setters are deprecated.
        enumSettings["active_batt_device_int"] = MutableLiveData(
            NotifyTarget.get(
                sharedPrefs.getInt("active_batt_device_int", NotifyTarget.OFF.value)
            )
        )

        enumSettings["ambient_batt_device_int"] = MutableLiveData(
            NotifyTarget.get(
                sharedPrefs.getInt("ambient_batt_device_int", NotifyTarget.OFF.value)
            )
        )

        enumSettings["batt_phone_mode_int"] = MutableLiveData(
            ActiveAmbientMode.get(
                sharedPrefs.getInt("batt_phone_mode_int", ActiveAmbientMode.OFF.value)
            )
        )

        enumSettings["batt_watch_mode_int"] = MutableLiveData(
            ActiveAmbientMode.get(
                sharedPrefs.getInt("batt_watch_mode_int", ActiveAmbientMode.OFF.value)
            )
        )

        enumSettings["batt_display_mode_int"] = MutableLiveData(
            IconStyle.get(
                sharedPrefs.getInt("batt_display_mode_int", IconStyle.ICON.value)
            )
        )

        enumSettings["clock_style_int"] = MutableLiveData(
            FaceStyle.get(
                sharedPrefs.getInt("clock_style_int", FaceStyle.MINUTE_FORWARD.value)
            )
        )

        enumSettings["font_int"] = MutableLiveData(
            FontStyle.get(
                sharedPrefs.getInt("font_int", FontStyle.FONT_0.value)
            )
        )
    }

    /**
     * Non-Local setters update the LiveData with setValue, persist, then send the value to the watch. The
     * matching Local setters use postValue and skip the send.
     */
    fun setShadowOpacity(value: Int) {
        // The ?. skips the LiveData update if the key were absent, but persistence and the send
        // still happen; init creates this key.
        intSettings["shadow_opacity_int"]?.setValue(value)
        putIntPref("shadow_opacity_int", value)
        // The message is named by the same key as the preference, the same form syncAllToWatch
        // uses.
        watchClient.send(ParsedMessage("shadow_opacity_int").append(value))
    }

    fun getAnimationsEnabled() :  LiveData<Boolean> {
        return boolSettings["animations_enabled_bool"] as LiveData<Boolean>
    }

    fun setAnimationsEnabled(value : Boolean) {
        // Despite having no Local suffix this uses postValue and does not send, so the watch only
        // learns this value through syncAllToWatch.
        boolSettings["animations_enabled_bool"]?.postValue(value)
        putBoolPref("animations_enabled_bool", value)
    }

    fun getTwentyFourHourMode() :  LiveData<Boolean> {
        return boolSettings["twenty_four_hour_mode_bool"] as LiveData<Boolean>
    }

    fun setTwentyFourHourMode(value : Boolean) {
        boolSettings["twenty_four_hour_mode_bool"]?.setValue(value)
        putBoolPref("twenty_four_hour_mode_bool", value)

        watchClient.send(ParsedMessage("twenty_four_hour_mode_bool").append(value))
    }

    fun setTwentyFourHourModeLocal(value : Boolean) {
        boolSettings["twenty_four_hour_mode_bool"]?.postValue(value)
        putBoolPref("twenty_four_hour_mode_bool", value)
    }

    fun setAgreedToDataCollection(value: Boolean) {
        // Uses !! unlike its siblings, so a missing entry would throw NullPointerException instead
        // of being skipped.
        boolSettings["agreed_to_data_collection_bool"]!!.setValue(value)
        putBoolPref("agreed_to_data_collection_bool", value)
        watchClient.send(ParsedMessage("agreed_to_data_collection_bool").append(value))
    }

    fun setHourlyVibration(value: Boolean) {
        boolSettings["hourly_vibration_bool"]?.setValue(value)
        putBoolPref("hourly_vibration_bool", value)
        watchClient.send(ParsedMessage("hourly_vibration_bool").append(value))
    }

    fun setHourlyVibrationLocal(value: Boolean) {
        boolSettings["hourly_vibration_bool"]?.postValue(value)
        putBoolPref("hourly_vibration_bool", value)
    }

    fun getShowSecondsTicker(): LiveData<Boolean> = boolSettings["show_seconds_ticker_bool"] as LiveData<Boolean>

    fun setShowSecondsTicker(value: Boolean) {
        boolSettings["show_seconds_ticker_bool"]?.setValue(value)
        putBoolPref("show_seconds_ticker_bool", value)
        watchClient.send(ParsedMessage("show_seconds_ticker_bool").append(value))
    }

    fun setShowSecondsTickerLocal(value: Boolean) {
        boolSettings["show_seconds_ticker_bool"]?.postValue(value)
        putBoolPref("show_seconds_ticker_bool", value)
    }

    /**
     * The LiveData holds the enum object while preferences and the watch get its Int value,
     * matching how init rebuilds it with get.
     */
    fun setDateDisplayMode(mode : DateTimeInfo) {
        enumSettings["date_display_enum_int"]?.setValue(mode)
        putIntPref("date_display_enum_int", mode.value)
        watchClient.send(ParsedMessage("date_display_enum_int").append(mode.value))
    }

    fun setDateDisplayModeLocal(mode : DateTimeInfo) {
        enumSettings["date_display_enum_int"]?.postValue(mode)
        putIntPref("date_display_enum_int", mode.value)
    }

    /**
     * Battery watch mode, battery phone mode, date show mode and battery display mode have no
     * Local setter here, so a change through these setters is always sent.
     */
    fun setBattWatchMode(mode : ActiveAmbientMode) {
        enumSettings["batt_watch_mode_int"]?.setValue(mode)
        putIntPref("batt_watch_mode_int", mode.value)
        watchClient.send(ParsedMessage("batt_watch_mode_int").append(mode.value))
    }

    fun getBattWatchMode() : LiveData<ActiveAmbientMode> {
        return enumSettings["batt_watch_mode_int"]!! as LiveData<ActiveAmbientMode>
    }

    fun setBattPhoneMode(mode : ActiveAmbientMode) {
        enumSettings["batt_phone_mode_int"]!!.setValue(mode)
        putIntPref("batt_phone_mode_int", mode.value)
        watchClient.send(ParsedMessage("batt_phone_mode_int").append(mode.value))
    }

    fun getBattPhoneMode() : LiveData<ActiveAmbientMode> {
        return enumSettings["batt_phone_mode_int"]!! as LiveData<ActiveAmbientMode>
    }

    fun setDateShowMode(mode : ActiveAmbientVisibility) {
        enumSettings["date_show_mode_int"]?.setValue(mode)
        putIntPref("date_show_mode_int", mode.value)
        watchClient.send(ParsedMessage("date_show_mode_int").append(mode.value))
    }

    /**
     * The size is stored and sent as given, with no range check.
     */
    fun setDateDisplaySize(size : Int) {
        intSettings["date_display_size_int"]?.setValue(size)
        putIntPref("date_display_size_int", size)
        watchClient.send(ParsedMessage("date_display_size_int").append(size))
    }

    fun setDateDisplaySizeLocal(size : Int) {
        intSettings["date_display_size_int"]?.postValue(size)
        putIntPref("date_display_size_int", size)
    }

    fun setFont(enum: FontStyle) {
        enumSettings["font_int"]?.setValue(enum)
        putIntPref("font_int", enum.value)
        watchClient.send(ParsedMessage("font_int").append(enum.value))
    }

    fun setFontLocal(enum: FontStyle) {
        enumSettings["font_int"]?.postValue(enum)
        putIntPref("font_int", enum.value)
    }

    fun setAmbientColorMode(mode : ColorMode) {
        enumSettings["ambient_color_mode_int"]?.setValue(mode)
        putIntPref("ambient_color_mode_int", mode.value)
        watchClient.send(ParsedMessage("ambient_color_mode_int").append(mode.value))
    }

    fun setAmbientColorModeLocal(mode : ColorMode) {
        Log.v("bravalia.jam", "MainRepository.updateAmbientColorMode(" + mode +")")
        enumSettings["ambient_color_mode_int"]?.postValue(mode)
        putIntPref("ambient_color_mode_int", mode.value)
    }

    fun setBattDisplayMode(mode : IconStyle) {
        enumSettings["batt_display_mode_int"]?.setValue(mode)
        putIntPref("batt_display_mode_int", mode.value)
        watchClient.send(ParsedMessage("batt_display_mode_int").append(mode.value))
    }

    fun getAgreedToDataCollection(): LiveData<Boolean> = boolSettings["agreed_to_data_collection_bool"] as LiveData<Boolean>

    fun getAmbientColorMode(): LiveData<ColorMode> {
        return enumSettings["ambient_color_mode_int"]!! as LiveData<ColorMode>
    }

    fun getClockStyle(): LiveData<FaceStyle> {
        return enumSettings["clock_style_int"]!! as LiveData<FaceStyle>
    }

    fun getDateDisplayMode(): LiveData<DateTimeInfo> {
        return enumSettings["date_display_enum_int"]!! as LiveData<DateTimeInfo>
    }

    fun getDateShowMode(): LiveData<ActiveAmbientVisibility> {
        return enumSettings["date_show_mode_int"]!! as LiveData<ActiveAmbientVisibility>
    }

    fun getDateDisplaySize() : LiveData<Int> {
        return intSettings["date_display_size_int"] as LiveData<Int>
    }

    fun getShadowOpacity(): LiveData<Int> {
        return intSettings["shadow_opacity_int"] as LiveData<Int>
    }

    fun getHourlyVibration(): LiveData<Boolean> {
        return boolSettings["hourly_vibration_bool"] as LiveData<Boolean>
    }

    fun getBattDisplayMode(): LiveData<IconStyle> {
        return enumSettings["batt_display_mode_int"]!! as LiveData<IconStyle>
    }
    fun getFont() : LiveData<FontStyle> {
        return enumSettings["font_int"]!! as LiveData<FontStyle>
    }

    /**
     * Generates a 12-character id with RandomStringGenerator and stores it under sds_client_id
     * before returning; its only caller is init.
     */
    private fun generateClientId(): String {
        val newId = RandomStringGenerator(12).generate()
        putStringPref("sds_client_id", newId)
        return newId
    }

    /**
     * Sends booleans, then ints, then enums; mutableMapOf keeps insertion order, so within each
     * group the keys go out in the order init added them.
     */
    fun syncAllToWatch(): Boolean {
        for ((key,  value) in getBoolSettings()) {
            // Reads the current LiveData value, so a postValue not yet delivered is not included;
            // null values are skipped rather than sent.
            val boolValue = value.value ?: continue
            getWatchClient().send(ParsedMessage(key).append(boolValue))

        }
        for ((key,  value) in getIntSettings()) {
            val intValue = value.value ?: continue
            getWatchClient().send(ParsedMessage(key).append(intValue))

        }
        for ((key,  value) in getEnumSettings()) {
            val enumValue = value.value ?: continue
            // Enums are sent as their Int value, as in the individual setters.
            getWatchClient().send(ParsedMessage(key).append(enumValue.value))
        }
        // onSyncComplete runs after every send call has returned; the result of send is not
        // checked, and the method returns true whenever it finishes.
        onSyncComplete()
        return true
    }


    /**
     * Subclass hook invoked at the end of each syncAllToWatch.
     */
    abstract fun onSyncComplete()

    /**
     * apply updates the in-memory preferences at once and writes to disk asynchronously without
     * reporting failure; each helper opens its own editor, so every setter makes one commit per
     * value.
     */
    protected fun putBoolPref(key: String, value: Boolean) {
        with (prefs.edit()) {
            putBoolean(key, value)
            apply()
        }
    }

    protected fun putIntPref(key: String, value: Int) {
        with (prefs.edit()) {
            putInt(key, value)
            apply()
        }
    }

    protected fun putLongPref(key: String, value: Long) {
        with (prefs.edit()) {
            putLong(key, value)
            apply()
        }
    }

    protected fun putStringPref(key: String, value: String) {
        with (prefs.edit()) {
            putString(key, value)
            apply()
        }
    }

    @Deprecated("use updatePhoneBattMode() and updateWatchBattMode() instead")
    fun setActiveBattDevice(mode : NotifyTarget) {
        // Only posts and persists; nothing is sent to the watch here.
        enumSettings["active_batt_device_int"]?.postValue(mode)
        putIntPref("active_batt_device_int", mode.value)
    }

    @Deprecated("use updatePhoneBattMode() and updateWatchBattMode() instead")
    fun setAmbientBattDevice(mode : NotifyTarget) {
        enumSettings["ambient_batt_device_int"]?.postValue(mode)
        putIntPref("ambient_batt_device_int", mode.value)
    }

    /**
     * Ambient dots has only this local setter and no getter in this class, so its value reaches
     * the watch only through syncAllToWatch.
     */
    fun setAmbientDotsLocal(enabled: Boolean) {
        boolSettings["ambient_dots_bool"]?.postValue(enabled)
        putBoolPref("ambient_dots_bool", enabled)
    }

}
