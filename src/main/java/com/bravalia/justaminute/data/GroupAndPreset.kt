package com.bravalia.justaminute.data

/**
 * Links one preset group, by name, to one flat preset id.
 */
data class GroupAndPreset(
    val groupName: String,
    val colorPresetFlatId: Long)
