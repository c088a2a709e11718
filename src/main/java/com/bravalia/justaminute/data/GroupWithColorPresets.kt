/*
 * Room loads a PresetGroup together with every ColorPresetFlat whose cpfId is paired with the
 * group's name in group_and_preset rows.
 */
package com.bravalia.justaminute.data

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

data class GroupWithColorPresets(
    @Embedded val group: PresetGroup,
    @Relation(parentColumn = "name", entityColumn = "cpfId",
        associateBy = Junction(GroupAndPreset::class, parentColumn = "groupName", entityColumn = "colorPresetFlatId"))
    val presets: List<ColorPresetFlat>
)
