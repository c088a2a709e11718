/*
 * Applies one colour preset to the main screen when run as a Runnable.
 */
package com.bravalia.justaminute.view

import com.bravalia.justaminute.data.ColorPreset

internal class PresetApplier(
    private val preset: ColorPreset?,
    private val activity: ActivityMain
) : Runnable {
    override fun run() {
        // A null preset does nothing; otherwise the selector, view model and watch preview update
        // in that order.
        if (preset != null) {
            activity.binding.colorPresetSelector.setSelectedWithPreset(preset)
            activity.viewModel.applyPreset(preset)
            activity.binding.jamWatchPreview.setCurrentColorPreset(preset)
        }
    }
}
