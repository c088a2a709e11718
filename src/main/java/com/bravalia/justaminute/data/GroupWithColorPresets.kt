package com.bravalia.justaminute.data

/**
 * A group with its presets, where the list is allowed to be empty.
 */
data class GroupWithColorPresets(
    val group: PresetGroup,
    val presets: List<ColorPresetFlat>
)
