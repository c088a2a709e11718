package com.bravalia.justaminute.repository

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.w

import com.bravalia.justaminute.data.ColorPreset

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.z2.e_2

import watch.client.manager.ClientResponse

/**
 * Handles all interactions with the data for the Settings related activities.
 */
class SettingsViewModel(application: Application) : AndroidViewModel(application) {

    val pickedPresetsListSavedResponse:w<ClientResponse> = w()
    fun clearError() {
        pickedPresetsListSavedResponse.postValue(null)
    }

    fun loadPresetList(wearNodeId: String, selectionsOnly: Boolean = false) {
    }

    override fun onCleared() {
    }

    fun clearColorPresetPickerData(): Result<List<Long>> {
        // Runs on the calling thread. A DAO exception comes back as a failed Result instead of
        // being thrown.
        return kotlin.runCatching {
            getPresetDao(getApplication<Application>()).deleteColorPresetsFor("picker_group")
        }
    }

    fun clearColorPresetSnap2WearData(): Result<List<Long>> {
        // Runs on the calling thread. A DAO exception comes back as a failed Result instead of
        // being thrown.
        return kotlin.runCatching {
            getPresetDao(getApplication<Application>()).deleteColorPresetsFor("snap2wear_group")
        }
    }

    fun clearColorPresetsLibraryData() {
        // Returns before the delete finishes. Callers cannot wait for it or see a failure.
        CoroutineScope(Dispatchers.IO).launch {
            getPresetDao(getApplication<Application>()).deleteAllPresets()
        }
    }

    fun clearPreviouslyTransferredPresets() {
        CoroutineScope(Dispatchers.IO).launch {
            // Reset all selected() to false in the picker group
            getPresetDao(getApplication<Application>()).deSelectAllPickerPresets()
            // reset all snap2wear to false
            getPresetDao(getApplication<Application>()).deSelectAllSnap2WearPresets()

            // Runs after both deselects in the same coroutine, so empty lists are published only
            // once the stored flags are already cleared.
            getPickerPresetsDataFor(getApplication<Application>()).j(
                listOf()
            )

            getSnap2WearPresetsDataFor(getApplication<Application>()).j(
                listOf()
            )
        }
    }

    fun fetchRandomColorsFromFavourites(count: Int): List<FavouriteColor> {
        return listOf<FavouriteColor>()
    }

    private suspend fun removeFromPickerAndReload(colorPresets: List<ColorPreset>) {
        val ids = colorPresets.map { it.id }
        getPresetDao(getApplication<Application>()).removeFromPicker(ids)
        removeUnlinkedPresetsFor(getApplication(), unlinkedColorPresetIds = ids)

        // Reload only after the links and unlinked presets are removed, so the published list
        // matches what is stored. A null relationship or no presets gives an empty list.
        val relationships = getPresetDao(getApplication<Application>()).getColorPresetsFor("picker_group")
        val presets = relationships?.presets

        getPickerPresetsDataFor(getApplication()).j(
            if (!presets.isNullOrEmpty()) presets.map { it.toColorPreset() }
            else listOf()
        )
    }

    private suspend fun removeFromSnap2WearAndReload(colorPresets: List<ColorPreset>) {
        val ids = colorPresets.map { it.id }
        getPresetDao(getApplication<Application>()).removeFromSnap2Wear(ids)
        removeUnlinkedPresetsFor(getApplication(), unlinkedColorPresetIds = ids)

        // Reload only after the links and unlinked presets are removed, so the published list
        // matches what is stored. A null relationship or no presets gives an empty list.
        val relationships = getPresetDao(getApplication<Application>()).getColorPresetsFor("snap2wear_group")
        val presets = relationships?.presets

        getSnap2WearPresetsDataFor(getApplication()).j(
            if (!presets.isNullOrEmpty()) presets.map { it.toColorPreset() }
            else listOf()
        )
    }

    internal class PresetTimestampDescComparator : Comparator<ColorPreset> {
        override fun compare(o1: ColorPreset, o2: ColorPreset): Int {
            // Arguments are swapped, so the newest comes first: timestamps 5 and 9 sort as 9, 5.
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

    internal class FlatPresetTimestampComparator : Comparator<com.bravalia.justaminute.data.ColorPresetFlat> {
        override fun compare(o1: com.bravalia.justaminute.data.ColorPresetFlat, o2: com.bravalia.justaminute.data.ColorPresetFlat): Int {
            // Arguments are swapped, so the newest comes first: timestamps 5 and 9 sort as 9, 5.
            return compareValues(o2.timestamp, o1.timestamp)
        }
    }

    internal class PresetDateOrderComparator : Comparator<ColorPreset> {
        override fun compare(o1: ColorPreset, o2: ColorPreset): Int {
            return compareValues(o2.timestamp, o1.timestamp)
        }
    }

    internal class PresetRecencyComparator : Comparator<ColorPreset> {
        override fun compare(o1: ColorPreset, o2: ColorPreset): Int {
            return compareValues(o2.timestamp, o1.timestamp)
        }
    }
}

internal class DiscardingFlowCollector : e_2<ClientResponse?> {
    /**
     * Every value, including null, is dropped.
     */
    override suspend fun b(value: ClientResponse?) {}
}

internal class NoOpFlowCollector : e_2<ClientResponse?> {
    override suspend fun b(value: ClientResponse?) {}
}

private fun IntToStringFunction(): (Int) -> CharSequence = { it.toString() }
private fun BooleanToStringFunction(): (Boolean) -> CharSequence = { it.toString() }
