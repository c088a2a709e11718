/*
 * Keeps the watch face's user settings in SharedPreferences, exposes them as LiveData, and sends
 * each change to the watch through WatchClientManager. Color presets live in a DAO, where each
 * preset is linked to one or more named groups: recent, picker, snap2wear and stock. A preset row
 * is deleted only once no group links it. The init block loads primitive settings from prefs
 * straight away. A background coroutine then creates the groups, seeds the stock presets, and
 * loads the current preset and the group lists. onSyncComplete resends the cached JSON values
 * after the watch reconnects.
 */
package com.bravalia.justaminute.repository

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bravalia.justaminute.battery.ActiveAmbientSetting
import com.bravalia.justaminute.battery.ActiveAmbientState
import com.bravalia.justaminute.battery.DisplayMode
import com.bravalia.justaminute.battery.FitnessMetric
import com.bravalia.justaminute.battery.MinuteOffset
import com.bravalia.justaminute.battery.UnitSystem
import com.bravalia.justaminute.data.ColorPreset
import com.bravalia.justaminute.data.ColorPresetDao
import com.bravalia.justaminute.data.ColorPresetFlat
import com.bravalia.justaminute.data.GroupAndPreset
import com.bravalia.justaminute.data.JamJsonData
import com.bravalia.justaminute.data.LinearGradientColorStyle
import com.bravalia.justaminute.data.PresetGroup
import com.bravalia.justaminute.data.RadialGradientColorStyle
import com.bravalia.justaminute.data.SdsLocation
import com.bravalia.justaminute.data.SingleColorStyle
import com.bravalia.justaminute.data.WeatherForecast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logcat.LogPriority
import logcat.logcat
import watch.client.manager.WatchClientManager
import app.message.ParsedMessage
import app.message.SimpleMessage

class SettingsRepository(sharedPrefs: SharedPreferences, watchClientMgr: WatchClientManager, colorPresetDao: ColorPresetDao) : MainRepository(sharedPrefs, watchClientMgr),
    SettingsUpdater {

    /**
     * Holds the JSON-backed values keyed by their message key. It starts with two entries, the
     * weather forecast and the current color preset, and onSyncComplete walks it to resend both.
     */
    private val jsonCache = mutableMapOf<String, MutableLiveData<JamJsonData?>>()

    private val presetDao = colorPresetDao

    private val watchClient = watchClientMgr

    /**
     * Recents are published newest first. In init they are posted only when the group holds at
     * least 8 presets, so until then observers see the empty initial list.
     */
    private val _recentPresets = MutableLiveData<List<ColorPreset>>(listOf())
    val recentPresets: LiveData<List<ColorPreset>>
        get() = _recentPresets

    private val _stockPresets = MutableLiveData<List<ColorPreset>>(listOf())
    val stockPresets: LiveData<List<ColorPreset>>
        get() = _stockPresets

    private val _pickerPresets = MutableLiveData<List<ColorPreset>>(listOf())
    val pickerPresets: LiveData<List<ColorPreset>>
        get() = _pickerPresets

    private val _snap2WearPresets = MutableLiveData<List<ColorPreset>>(listOf())
    val snap2WearPresets: LiveData<List<ColorPreset>>
        get() = _snap2WearPresets

    private val _statusMessage = MutableLiveData<String>()
    val statusMessage: LiveData<String>
        get() = _statusMessage

    private val _permissionMessage = MutableLiveData<String>()
    val permissionMessage: LiveData<String>
        get() = _permissionMessage

    private val _location = MutableLiveData<SdsLocation>()
    val location: LiveData<SdsLocation>
        get() = _location

    /**
     * Both quick-color values are stored as comma-joined strings and read back by
     * getQuickColorsUsed and getQuickColorValues. Each starts as null when nothing has been saved.
     */
    private val _quickColorValues = MutableLiveData<String>(sharedPrefs.getString(QUICK_VALUES_PREF, null))
    private val _quickColorUsed = MutableLiveData<String>(sharedPrefs.getString(QUICK_USED_PREF, null))

    /**
     * Set to true by saveAndSelectPreset and set back to false by reconcileRecentPresets. It is
     * persisted so it survives restarts.
     */
    private val _presetsChanged = MutableLiveData<Boolean>(sharedPrefs.getBoolean(PRESETS_CHANGED, false))
    val presetsChanged: LiveData<Boolean>
        get() = _presetsChanged

    companion object {
        /**
         * These strings identify the group rows that createDefaultGroups inserts and that every
         * GroupAndPreset join uses.
         */
        private const val RECENT_GROUP = "recent_group"
        private const val PICKER_GROUP = "picker_group"
        private const val SNAP2WEAR_GROUP = "snap2wear_group"

        private const val STOCK_PRESETS_GROUP = "stock_presets_group"
        /**
         * Stores the id of the selected preset as a Long. It is read with a default of -1 when
         * nothing has been saved.
         */
        private const val CURRENT_PRESET = "current_color_preset_id_long"

        /**
         * Each key below names both the SharedPreferences entry and, in the setters, the message
         * sent to the watch, so renaming one changes both.
         */
        private const val QUICK_VALUES_PREF = "quick_colors_values_string"
        private const val QUICK_USED_PREF = "quick_colors_used_string"
        private const val PRESETS_CHANGED = "presets_changed_bool"
        private const val FITNESS_GOAL_PREF = "fitness_goal_int"
        private const val FITNESS_MODE_PREF = "fitness_show_mode_int"
        private const val WEATHER_SHOW_MODE_PREF = "weather_show_mode_int"
        private const val FITNESS_TYPE_PREF = "fitness_type_int"
        private const val HOUR_DOTS_SHOW_MODE_PREF = "hour_dots_show_mode_int"
        private const val WEATHER_UNITS_PREF = "weather_units_int"
        private const val NOWCAST_MODE_PREF = "weather_nowcast_mode_int"
        private const val AUTO_LOCATION_PREF = "weather_auto_location_enabled_bool"
        private const val WEATHER_PREF = "weather_enabled_bool"
        private const val SHOW_TEMP_PREF = "weather_show_temp_bool"
        private const val SHOW_LOCATION_PREF = "weather_show_location_bool"
        private const val LOCATION_JSON = "weather_location_json"
        private const val WEATHER_JSON_KEY = "weather_forecast_json"
        private const val COLOR_PRESET_KEY = "color_preset_json"
        private const val STATUS_MESSAGE_PREF = "weather_status_message_string"
        private const val PERMISSION_MESSAGE_PREF = "weather_permission_message_string"
    }

    init {
        // Every map entry has to be created here, because the getters use !! or unchecked casts on
        // these keys. Each enum entry must hold the enum type its getter casts to.
        intSettings[FITNESS_GOAL_PREF] = MutableLiveData<Int>(sharedPrefs.getInt(FITNESS_GOAL_PREF, 10000))
        enumSettings[FITNESS_MODE_PREF] =
            MutableLiveData(ActiveAmbientSetting.get(sharedPrefs.getInt(FITNESS_MODE_PREF, ActiveAmbientSetting.OFF.value)))
        enumSettings[WEATHER_SHOW_MODE_PREF] = MutableLiveData(DisplayMode.get(sharedPrefs.getInt(WEATHER_SHOW_MODE_PREF, DisplayMode.OFF.value)))

        enumSettings[FITNESS_TYPE_PREF] =
            MutableLiveData(FitnessMetric.get(sharedPrefs.getInt(FITNESS_TYPE_PREF, FitnessMetric.STEPS.value)))
        enumSettings[HOUR_DOTS_SHOW_MODE_PREF] =
            MutableLiveData(ActiveAmbientState.get(sharedPrefs.getInt(HOUR_DOTS_SHOW_MODE_PREF, ActiveAmbientState.OFF.value)))

        enumSettings[WEATHER_UNITS_PREF] = MutableLiveData(UnitSystem.get(sharedPrefs.getInt(WEATHER_UNITS_PREF, UnitSystem.US.value)))
        enumSettings[NOWCAST_MODE_PREF] = MutableLiveData(MinuteOffset.get(sharedPrefs.getInt(NOWCAST_MODE_PREF, MinuteOffset.OPT_THREE.value)))

        boolSettings[AUTO_LOCATION_PREF] = MutableLiveData<Boolean>(sharedPrefs.getBoolean(AUTO_LOCATION_PREF, false))
        boolSettings[WEATHER_PREF] = MutableLiveData<Boolean>(sharedPrefs.getBoolean(WEATHER_PREF, false))
        boolSettings[SHOW_TEMP_PREF] = MutableLiveData<Boolean>(sharedPrefs.getBoolean(SHOW_TEMP_PREF, false))
        boolSettings[SHOW_LOCATION_PREF] = MutableLiveData<Boolean>(sharedPrefs.getBoolean(SHOW_LOCATION_PREF, false))

        // When no location JSON has been saved, a fixed default coordinate pair is posted instead.
        val locationJson = sharedPrefs.getString(LOCATION_JSON, null)
        _location.postValue(if (locationJson == null) SdsLocation(32.9808699, -117.0859532) else SdsLocation.fromJson(locationJson))

        val weatherForecastJson = sharedPrefs.getString(WEATHER_JSON_KEY, null)
        val weatherForecast = if (weatherForecastJson == null) null else WeatherForecast.from(weatherForecastJson)
        // The forecast entry holds null until a forecast has been saved. onSyncComplete skips null
        // entries, so nothing is sent for it then.
        jsonCache[WEATHER_JSON_KEY] = MutableLiveData(weatherForecast)
        // The preset entry starts with no value and is filled later by loadCurrentPreset on the IO
        // coroutine.
        jsonCache[COLOR_PRESET_KEY] = MutableLiveData()

        _statusMessage.postValue(sharedPrefs.getString(STATUS_MESSAGE_PREF, ""))
        _permissionMessage.postValue(sharedPrefs.getString(PERMISSION_MESSAGE_PREF, ""))

        // Order matters here. The groups are created first, then the stock presets are seeded into
        // them. Only after that are recents, the current preset and the group lists read, so those
        // reads see the seeded links.
        CoroutineScope(Dispatchers.IO).launch {
            createDefaultGroups()
            seedDefaultPresets()

            //get current preset as it is displayed on the sds
            getNewestRecentId()
            loadCurrentPreset()

            _pickerPresets.postValue(loadGroupPresets(PICKER_GROUP))
            _snap2WearPresets.postValue(loadGroupPresets(SNAP2WEAR_GROUP))
            _stockPresets.postValue(loadGroupPresets(STOCK_PRESETS_GROUP))
        }
    }

    /**
     * A missing group or a null preset list yields an empty list. Otherwise the presets are sorted
     * newest first by timestamp.
     */
    private suspend fun loadGroupPresets(groupId: String) : List<ColorPreset> {
        return presetDao.getColorPresetsFor(groupId)?.presets?.map { it.toColorPreset() }?.sortedWith(PresetRecencyComparator()) ?: emptyList()
    }

    /**
     * Sorts the recent presets newest first. It returns the id of the newest one only when at
     * least 8 are present, and posts the list to recentPresets only in that case. Example: 8
     * recents stamped t+1 to t+8 return the id stamped t+8, while 7 recents return -1.
     */
    private suspend fun getNewestRecentId(): Long {
        val recentPresets = presetDao.getColorPresetsFor(RECENT_GROUP)?.presets?.map { it.toColorPreset() }?.sortedWith(PresetTimestampDescComparator())

        return recentPresets?.let { list ->
            if (list.size >= 8) {
                _recentPresets.postValue(list)
                list.first().id
            } else {
                -1L
            }
        } ?: -1L
    }

    /**
     * Falls back to a built-in preset when no id has been saved, or when the DAO finds no row for
     * the saved id.
     */
    private suspend fun loadCurrentPreset() {
        val currentPresetId = prefs.getLong(CURRENT_PRESET, -1)
        val colorPresetFlat = presetDao.getColorPreset(currentPresetId) ?: ColorPresetFlat(ColorPreset(0, -1, -14774529, SingleColorStyle(0xFF000000.toInt())))
        jsonCache[COLOR_PRESET_KEY]!!.postValue(colorPresetFlat.toColorPreset())
    }

    /**
     * This runs on every start, so the DAO's insert has to tolerate rows that already exist.
     */
    private suspend fun createDefaultGroups() {
        presetDao.insertPresetGroup(PresetGroup(RECENT_GROUP))
        presetDao.insertPresetGroup(PresetGroup(PICKER_GROUP))
        presetDao.insertPresetGroup(PresetGroup(SNAP2WEAR_GROUP))
        presetDao.insertPresetGroup(PresetGroup(STOCK_PRESETS_GROUP))
    }

    /**
     * Returns the id the DAO gives back for the inserted row.
     */
    private suspend fun insertPreset(colorPreset: ColorPreset): Long {
        return presetDao.insertColorPreset(ColorPresetFlat(colorPreset))
    }

    /**
     * A group can hold at most 8 presets, and the batch is all or nothing. Example: with 6 linked
     * and 3 offered, 6 + 3 = 9 > 8, so it returns false and inserts nothing. With 5 and 3 it
     * inserts all three and links each returned id to the group.
     */
    private suspend fun addPresetsToGroup(colorPresets: List<ColorPreset>, groupId: String): Boolean {
        val group = presetDao.getColorPresetsFor(groupId)
        val size = group?.presets?.size ?: 0

        if (size + colorPresets.size > 8) {
            return false
        }

        val colorPresetFlats = colorPresets.map { ColorPresetFlat(it) }

        val insertedIds = presetDao.insertAllColorPresets(colorPresetFlats)
        presetDao.insertAllGroupsAndPresets(insertedIds.map { GroupAndPreset(groupId, it) })

        return true
    }

    /**
     * Links the preset into the recent group and caps the group at 8. If the new link makes 9, the
     * oldest link is removed, and that preset row is deleted only when no other group still links
     * it.
     */
    private suspend fun addRecentPreset(colorPreset: ColorPreset) {
        presetDao.insertGroupAndPreset(GroupAndPreset(RECENT_GROUP, colorPreset.id))

        //trim recents to 8
        val recentGroup = presetDao.getColorPresetsFor(RECENT_GROUP)!!
        val recentPresets = recentGroup.presets
        if(recentPresets.size > 8) {
            //remove oldest
            val oldestPresetId = recentPresets.sortedWith(FlatPresetTimestampComparator()).last().cpfId
            presetDao.removeGroupAndPreset(GroupAndPreset(RECENT_GROUP, oldestPresetId))
            removeUnlinkedPresets(listOf(oldestPresetId))
        }
        // The group is re-read after trimming so the posted list matches the stored links.
        _recentPresets.postValue(presetDao.getColorPresetsFor(RECENT_GROUP)!!.presets.map { it.toColorPreset() }.sortedWith(PresetNewestFirstComparator()))
    }

    /**
     * Deletes only the given ids that no join row references any longer. Example: for [5, 7] where
     * 7 is still in the picker group, only 5 is deleted. An empty result skips the DAO call.
     */
    private suspend fun removeUnlinkedPresets(presetIds: List<Long>) {
        val linkedIds = presetDao.getJoinsFor(presetIds).map { it.colorPresetFlatId }
        // subtract returns a Set, so duplicate ids in the input collapse to one.
        val unlinked = presetIds.subtract(linkedIds).toList()
        if (unlinked.isEmpty()) return
        presetDao.removeColorPresets(unlinked)
    }

    /**
     *  returns true if the group is full
     */
    private suspend fun isStockGroupFull() : Boolean {
        // A missing group or a null list counts as not full. The group counts as full at 8 or more
        // presets.
        val group = presetDao.getColorPresetsFor(STOCK_PRESETS_GROUP)
        val presets = group?.presets
        presets?.let { presetList ->
            if (presetList.size >= 8) {
                return true
            }
        }

        return false
    }

    /**
     * Seeds the eight stock presets only when the stock group is below 8 presets, so later starts
     * return early once seeding has filled it. The inserted rows are linked to both the recent and
     * the stock group, so removing one link keeps the row alive through removeUnlinkedPresets.
     */
    suspend fun seedDefaultPresets() {
        if (isStockGroupFull()) {
            return
        }

        val stockPresets = listOf(
            ColorPreset(
                0xFFFFFFFF.toInt(),
                0xFFC5DFA0.toInt(),
                LinearGradientColorStyle(0xFF00692F.toInt(), 0xFF00A249.toInt())
            ),
            ColorPreset(
                0xFFFFFFFF.toInt(),
                0xFFFFD88A.toInt(), LinearGradientColorStyle(0xFF3C8386.toInt(), 0xFF27AA9D.toInt())
            ),
            ColorPreset(
                0xFFFFFFFF.toInt(),
                0xFFFFECAC.toInt(), LinearGradientColorStyle(0xFFD82B2B.toInt(), 0xFFEF6B00.toInt())
            ),
            ColorPreset(
                0xFFFFFFFF.toInt(),
                0xFFEEABFB.toInt(), RadialGradientColorStyle(0xFFE81E63.toInt(), 0xFF880E66.toInt())
            ),
            ColorPreset(
                0xFFEDE8D5.toInt(),
                0xFF998575.toInt(), SingleColorStyle(0xFF2A2320.toInt())
            ),
            ColorPreset(
                0xFFFFFFFF.toInt(),
                0xFF7692C0.toInt(), SingleColorStyle(0xFF252B49.toInt())
            ),
            ColorPreset(
                0xFF3D3530.toInt(),
                0xFF9F8E79.toInt(), SingleColorStyle(0xFFF0E4C2.toInt())
            ),
            ColorPreset(
                0xFFFFFFFF.toInt(),
                0xFF1E8EFF.toInt(), SingleColorStyle(0xFF000000.toInt())
        ))

        // Each preset gets a distinct, increasing timestamp one millisecond apart. Example: base t
        // gives t+1 to t+8, so the last preset in the list is the newest and sorts first.
        var miniDate = System.currentTimeMillis()
        val colorPresetFlats = stockPresets.map { it -> ColorPresetFlat(it, ++miniDate)}

        val insertedIds = presetDao.insertAllColorPresets(colorPresetFlats)
        // Linking the same ids into recents fills that group to 8 on first run, so
        // getNewestRecentId then returns the newest seeded preset.
        val groupsAndPresets = insertedIds.map { GroupAndPreset(RECENT_GROUP, it)}
        presetDao.insertAllGroupsAndPresets(groupsAndPresets)
        val stockJoins = insertedIds.map { GroupAndPreset(STOCK_PRESETS_GROUP, it) }
        presetDao.insertAllGroupsAndPresets(stockJoins)
        _stockPresets.postValue(loadGroupPresets(STOCK_PRESETS_GROUP))
    }

    /**
     * Marks the presets as changed, inserts the preset, and then makes it current. Making it
     * current posts it to the cache, saves its id, adds it to recents with trimming, and sends its
     * JSON to the watch.
     */
    suspend fun saveAndSelectPreset(colorPreset: ColorPreset) {
        //save
        _presetsChanged.postValue(true)
        putBoolPref(PRESETS_CHANGED, true)
        val id = insertPreset(colorPreset)
        // Reads the stored row back by the returned id, so what is cached, recorded and sent is
        // the stored form rather than the argument.
        val thisPreset = presetDao.getColorPreset(id)!!.toColorPreset()

        //select
        jsonCache[COLOR_PRESET_KEY]?.postValue(thisPreset)
        putLongPref(CURRENT_PRESET, id)
        addRecentPreset(thisPreset)

        //send
        watchClient.send(ParsedMessage(COLOR_PRESET_KEY).append(thisPreset.toJson()))
    }

    /**
     * Like the other enum and bool setters, this writes LiveData.value, so it must be called on
     * the main thread. It then saves the pref and sends the new value under the same key.
     */
    fun setFitnessGoal(goal: Int) {
        val liveData = intSettings[FITNESS_GOAL_PREF]!!
        liveData.value = goal
        putIntPref(FITNESS_GOAL_PREF, goal)

        watchClient.send(
            ParsedMessage(FITNESS_GOAL_PREF)
                .append(goal)
        )
    }

    fun setFitnessShowMode(mode: ActiveAmbientSetting) {
        // This unchecked cast relies on init having stored an ActiveAmbientSetting LiveData under
        // this key.
        val liveData = (enumSettings[FITNESS_MODE_PREF]!! as MutableLiveData<ActiveAmbientSetting>)
        liveData.value = mode
        putIntPref(FITNESS_MODE_PREF, mode.value)

        watchClient.send(
            ParsedMessage(FITNESS_MODE_PREF)
                .append(mode.value)
        )
    }

    fun setFitnessType(type: FitnessMetric) {
        val liveData = (enumSettings[FITNESS_TYPE_PREF]!! as MutableLiveData<FitnessMetric>)
        liveData.value = type
        putIntPref(FITNESS_TYPE_PREF, type.value)

        watchClient.send(
            ParsedMessage(FITNESS_TYPE_PREF)
                .append(type.value)
        )
    }

    /**
     * Resends every non-null cached JSON value. The weather forecast goes through sendForResponse,
     * where the flow is collected and the responses are ignored. Other values, here the current
     * preset, use a plain send.
     */
    override fun onSyncComplete() {
        jsonCache.forEach { (key, value) ->
            val data = value.value
            if (data != null) {
                if (key == WEATHER_JSON_KEY) {
                    // sendForResponse returns a flow that is collected inside a suspend context,
                    // so it runs in its own IO coroutine and onSyncComplete does not block.
                    CoroutineScope(Dispatchers.IO).launch {
                        watchClient.sendForResponse(SimpleMessage(key).append(data.toJson()))
                            .collect {
                            }
                    }
                } else {
                    watchClient.send(ParsedMessage(key).append(data.toJson()))
                }
            }
        }
    }

    /**
     * Unlike most setters, this one tolerates a missing map entry.
     */
    fun setHourDotsMode(mode: ActiveAmbientState) {
        // If the entry is missing, the LiveData write is skipped but the pref is still saved and
        // the message is still sent.
        val liveData = enumSettings[HOUR_DOTS_SHOW_MODE_PREF]
        liveData?.value = mode
        putIntPref(HOUR_DOTS_SHOW_MODE_PREF, mode.value)

        watchClient.send(
            ParsedMessage(HOUR_DOTS_SHOW_MODE_PREF)
                .append(mode.value)
        )
    }

    /**
     * The cast relies on init storing an ActiveAmbientState LiveData under this key.
     */
    fun getHourDotsMode(): LiveData<ActiveAmbientState> {
        return enumSettings[HOUR_DOTS_SHOW_MODE_PREF]!! as LiveData<ActiveAmbientState>
    }

    /**
     * The entry is declared as holding JamJsonData, but loadCurrentPreset and the preset setters
     * post ColorPreset values into it. That is what makes this cast line up.
     */
    fun getCurrentPreset(): LiveData<ColorPreset> {
        return jsonCache[COLOR_PRESET_KEY]!! as LiveData<ColorPreset>
    }

    /**
     * Runs on an IO coroutine and returns before the lookup finishes. When the DAO finds no preset
     * for the id, nothing is posted, saved or sent. Otherwise the preset becomes current and goes
     * to the watch.
     */
    fun publishPresetById(id: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            val preset = presetDao.getColorPreset(id)?.toColorPreset()
            preset?.let { colorPreset ->
                jsonCache[COLOR_PRESET_KEY]?.postValue(colorPreset)
                putLongPref(CURRENT_PRESET, id)
                watchClient.send(ParsedMessage(COLOR_PRESET_KEY).append(colorPreset.toJson()))
            }

        }
    }

    /**
     * Example: [true, false] is stored as "true,false".
     */
    fun setQuickColorsUsed(used: BooleanArray) {
        val usedString = used.joinToString(separator = ",", transform = { it.toString() })
        _quickColorUsed.postValue(usedString)
        putStringPref(QUICK_USED_PREF, usedString)
    }

    /**
     * Example: [-1, 255] is stored as "-1,255".
     */
    fun setQuickColorValues(values: IntArray) {
        val colorString = values.joinToString(",", transform = { it.toString() })
        _quickColorValues.postValue(colorString)
        putStringPref(QUICK_VALUES_PREF, colorString)
    }

    fun getFitnessGoal(): LiveData<Int> {
        return intSettings[FITNESS_GOAL_PREF]!! as LiveData<Int>
    }
    fun getFitnessShowMode(): LiveData<ActiveAmbientSetting> {
        return enumSettings[FITNESS_MODE_PREF]!! as MutableLiveData<ActiveAmbientSetting>
    }
    fun getFitnessType(): LiveData<FitnessMetric> {
        return enumSettings[FITNESS_TYPE_PREF]!! as MutableLiveData<FitnessMetric>
    }

    /**
     * Returns false without changing anything when the picker group would go past 8. On success it
     * posts the whole group re-read from the DAO, newest first.
     */
    suspend fun addToPickerGroup(keepers: List<ColorPreset>) : Boolean {
        if(!addPresetsToGroup(keepers, PICKER_GROUP)) return false

        val presetList = presetDao.getColorPresetsFor(PICKER_GROUP)!!.presets.map { it.toColorPreset() }.sortedWith(PresetLatestComparator())
        _pickerPresets.postValue(presetList)
        return true
    }

    suspend fun addToSnap2WearGroup(kept: List<ColorPreset>) : Boolean {
        if(!addPresetsToGroup(kept, SNAP2WEAR_GROUP)) return false

        val presetList = presetDao.getColorPresetsFor(SNAP2WEAR_GROUP)!!.presets.map { it.toColorPreset() }.sortedWith(PresetDateOrderComparator())
        _snap2WearPresets.postValue(presetList)
        return true
    }

    /**
     * A null or empty stored string gives 8 false entries. Otherwise the length follows the number
     * of stored tokens. Each token is true only when it reads "true", ignoring case.
     */
    fun getQuickColorsUsed(): BooleanArray {
        _quickColorUsed.value?.let { quickUsed ->
            return if (quickUsed.isNotEmpty()) {
                quickUsed.split(',').map { it.toBoolean() }.toBooleanArray()
            } else {
                BooleanArray(8)
            }
        }
        return BooleanArray(8)
    }

    /**
     * A null or empty stored string gives 8 zeros. Each token goes through toInt, so a token that
     * is not an integer throws NumberFormatException.
     */
    fun getQuickColorValues(): IntArray {
        _quickColorValues.value?.let { quickValues ->
            return if (quickValues.isNotEmpty()) {
                quickValues.split(',').map { it.toInt() }.toIntArray()
            } else {
                IntArray(8)
            }
        }
        return IntArray(8)
    }

    /**
     * A null entry in the cache reaches observers as null, even though the returned type is
     * non-null.
     */
    fun getWeatherForecast() : LiveData<WeatherForecast> {
        return jsonCache[WEATHER_JSON_KEY]!! as LiveData<WeatherForecast>
    }

    /**
     * Uses as without !!, so a missing entry fails at the cast as well.
     */
    fun getAutoLocationEnabled() : LiveData<Boolean> {
        return boolSettings[AUTO_LOCATION_PREF] as LiveData<Boolean>
    }

    fun setAutoLocationEnabled(enabled: Boolean) {
        val liveData = boolSettings[AUTO_LOCATION_PREF]
        liveData?.value = enabled
        putBoolPref(AUTO_LOCATION_PREF, enabled)

        watchClient.send(
            ParsedMessage(AUTO_LOCATION_PREF)
                .append(enabled)
        )
    }

    /**
     * Uses postValue, so this setter can be called from any thread. The LiveData update arrives
     * later than the pref write.
     */
    fun setWeatherEnabled(enabled: Boolean) {
        boolSettings[WEATHER_PREF]?.postValue(enabled)
        putBoolPref(WEATHER_PREF, enabled)

        watchClient.send(
            ParsedMessage(WEATHER_PREF)
                .append(enabled)
        )
    }

    /**
     * Caches the forecast, saves its JSON, and sends it with the same sendForResponse path that
     * onSyncComplete uses.
     */
    fun setWeatherForecast(forecast: WeatherForecast) {
        jsonCache[WEATHER_JSON_KEY]?.postValue(forecast)
        putStringPref(WEATHER_JSON_KEY, forecast.toJson())
        CoroutineScope(Dispatchers.IO).launch {
            watchClient.sendForResponse(SimpleMessage(WEATHER_JSON_KEY).append(forecast.toJson()))
                .collect {
                }
        }

    }

    /**
     * setLocation uses value and needs the main thread. postLocation uses postValue and can be
     * called from a background thread. Both save the same JSON.
     */
    fun setLocation(location: SdsLocation) {
        _location.value = location
        putStringPref(LOCATION_JSON, location.toJson())
    }

    fun postLocation(location: SdsLocation) {
        _location.postValue(location)
        putStringPref(LOCATION_JSON, location.toJson())
    }

    /**
     * This is the main-thread counterpart of postWeatherDebugText. Both write the same LiveData
     * and pref key.
     */
    fun setStatusMessage(message: String) {
        _statusMessage.value = message
        putStringPref(STATUS_MESSAGE_PREF, message)
    }

    fun getNowcastMode(): LiveData<MinuteOffset> {
        return enumSettings[NOWCAST_MODE_PREF]!! as MutableLiveData<MinuteOffset>
    }

    fun setNowcastMode(mode: MinuteOffset) {
        val liveData = enumSettings[NOWCAST_MODE_PREF]
        liveData?.value = mode
        putIntPref(NOWCAST_MODE_PREF, mode.value)

        watchClient.send(
            ParsedMessage(NOWCAST_MODE_PREF)
                .append(mode.value)
        )
    }

    fun getWeatherShowMode(): LiveData<DisplayMode> {
        return enumSettings[WEATHER_SHOW_MODE_PREF]!! as MutableLiveData<DisplayMode>
    }

    /**
     * This uses !! and fails when the entry is missing, unlike the null-tolerant setters.
     */
    fun setWeatherShowMode(mode: DisplayMode) {
        val priority = LogPriority.DEBUG
        logcat("sds.jam.weather", priority) { "putWeatherShowMade($mode)" }
        val observable = enumSettings[WEATHER_SHOW_MODE_PREF]!! as MutableLiveData<DisplayMode>
        observable.value = mode
        putIntPref(WEATHER_SHOW_MODE_PREF, mode.value)

        watchClient.send(
            ParsedMessage(WEATHER_SHOW_MODE_PREF)
                .append(mode.value)
        )
    }

    fun getShowTemperature(): LiveData<Boolean> {
        return boolSettings[SHOW_TEMP_PREF] as LiveData<Boolean>
    }

    fun setShowTemperature(showTemp: Boolean) {
        val liveData = boolSettings[SHOW_TEMP_PREF]
        liveData?.value = showTemp
        putBoolPref(SHOW_TEMP_PREF, showTemp)

        watchClient.send(
            ParsedMessage(SHOW_TEMP_PREF)
                .append(showTemp)
        )
    }

    fun getShowLocation(): LiveData<Boolean> {
        return boolSettings[SHOW_LOCATION_PREF] as LiveData<Boolean>
    }

    /**
     * This is the main-thread counterpart of postPermissionMessage.
     */
    fun setPermissionMessage(message: String) {
        _permissionMessage.value = message
        putStringPref(PERMISSION_MESSAGE_PREF, message)
    }

    fun postWeatherDebugText(text: String) {
        _statusMessage.postValue(text)
        putStringPref(STATUS_MESSAGE_PREF, text)
    }

    fun postPermissionMessage(message: String) {
        _permissionMessage.postValue(message)
        putStringPref(PERMISSION_MESSAGE_PREF, message)
    }

    fun getWeatherUnits() : LiveData<UnitSystem> {
        return enumSettings[WEATHER_UNITS_PREF]!! as MutableLiveData<UnitSystem>
    }

    /**
     * A missing entry skips the LiveData write, but the pref is still saved and the message is
     * still sent.
     */
    fun setWeatherUnits(mode: UnitSystem) {
        val liveData = enumSettings[WEATHER_UNITS_PREF]
        liveData?.value = mode
        putIntPref(WEATHER_UNITS_PREF, mode.value)

        watchClient.send(
            ParsedMessage(WEATHER_UNITS_PREF)
                .append(mode.value)
        )
    }

    /**
     * Removes the stock-group links for every current stock preset. It does not call
     * removeUnlinkedPresets, so the preset rows themselves remain.
     */
    suspend fun clearStockPresets() {
        val group = presetDao.getColorPresetsFor(STOCK_PRESETS_GROUP)!!

        presetDao.removeFromStock(group.presets.map { it.cpfId })
    }

    /**
     * Fire-and-forget: callers get no signal when the removal and reload finish.
     */
    fun removeFromPicker(presets: List<ColorPreset>) {
        CoroutineScope(Dispatchers.IO).launch {
            removeFromPickerAndReload(presets)
        }
    }


    fun removeFromSnap2Wear(presets: List<ColorPreset>) {
        CoroutineScope(Dispatchers.IO).launch {
            removeFromSnap2WearAndReload(presets)
        }
    }

    /**
     * When the recent links match the stock links in the order the DAO returns them, it only
     * republishes the last one. Otherwise it rebuilds recents from the stock presets, republishes
     * the newest, and clears the changed flag.
     */
    suspend fun reconcileRecentPresets() {
        val recentPresetIds = presetDao.getColorPresetsFor(RECENT_GROUP)!!.presets.map { it.cpfId }
        val stockPresetIds = presetDao.getColorPresetsFor(STOCK_PRESETS_GROUP)!!.presets.map { it.cpfId }
        if (recentPresetIds == stockPresetIds) {
            //no need to reset recents
            val newCurrent = recentPresetIds.last()
            publishPresetById(newCurrent)
        } else {
            //remove any unlinked recent presets
            presetDao.removeFromRecent(recentPresetIds)
            removeUnlinkedPresets(recentPresetIds)
            presetDao.insertAllGroupsAndPresets(stockPresetIds.map { GroupAndPreset(RECENT_GROUP, it) })
            // With fewer than 8 stock presets this returns -1, and publishPresetById then posts
            // nothing when the lookup returns null.
            val newCurrent = getNewestRecentId()
            publishPresetById(newCurrent)
            _presetsChanged.postValue(false)
            putBoolPref(PRESETS_CHANGED, false)
        }
    }

    /**
     * Unlinks the given presets from the picker, deletes any that no group links, and posts the
     * remaining picker presets. They are posted in the order the DAO returns, without the sort
     * addToPickerGroup applies.
     */
    private suspend fun removeFromPickerAndReload(colorPresets: List<ColorPreset>) {
        val ids = colorPresets.map { it.id }
        presetDao.removeFromPicker(ids)
        removeUnlinkedPresets(ids)

        val relationships = presetDao.getColorPresetsFor(PICKER_GROUP)
        val presets = relationships?.presets

        _pickerPresets.postValue(
            if (!presets.isNullOrEmpty()) presets.map { it.toColorPreset() }
            else listOf()
        )
    }

    /**
     * This is the snap2wear counterpart of removeFromPickerAndReload, with the same unlink, delete
     * and repost steps.
     */
    private suspend fun removeFromSnap2WearAndReload(colorPresets: List<ColorPreset>) {
        val ids = colorPresets.map { it.id }
        presetDao.removeFromSnap2Wear(ids)
        removeUnlinkedPresets(ids)

        val relationships = presetDao.getColorPresetsFor(SNAP2WEAR_GROUP)
        val presets = relationships?.presets

        _snap2WearPresets.postValue(
            if (!presets.isNullOrEmpty()) presets.map { it.toColorPreset() }
            else listOf()
        )
    }

    /**
     * The argument order (o2, o1) sorts by timestamp descending, so the newest preset comes first.
     * The other ColorPreset comparators below compare the same way.
     */
    internal class PresetTimestampDescComparator : Comparator<ColorPreset> {
        override fun compare(o1: ColorPreset, o2: ColorPreset): Int {
            return compareValues(o2.timestamp, o1.timestamp)
        }
    }


    internal class PresetNewestFirstComparator : Comparator<ColorPreset> {
        override fun compare(o1: ColorPreset, o2: ColorPreset): Int {
            return compareValues(o2.timestamp, o1.timestamp)
        }
    }

    internal class PresetLatestComparator : Comparator<ColorPreset> {
        override fun compare(o1: ColorPreset, o2: ColorPreset): Int {
            return compareValues(o2.timestamp, o1.timestamp)
        }
    }

    /**
     * Sorts flat rows newest first. addRecentPreset takes last() of this order to find the oldest.
     */
    internal class FlatPresetTimestampComparator : Comparator<ColorPresetFlat> {
        override fun compare(o1: ColorPresetFlat, o2: ColorPresetFlat): Int {
            return compareValues(o2.timestamp, o1.timestamp)
        }
    }

    internal class PresetDateOrderComparator : Comparator<ColorPreset> {
        override fun compare(o1: ColorPreset, o2: ColorPreset): Int {
            return compareValues(o2.timestamp, o1.timestamp)
        }
    }

    /**
     * Used by loadGroupPresets for every group it loads at start-up.
     */
    internal class PresetRecencyComparator : Comparator<ColorPreset> {
        override fun compare(o1: ColorPreset, o2: ColorPreset): Int {
            return compareValues(o2.timestamp, o1.timestamp)
        }
    }
}
