/*
 * Pairs a preset row with every group linked to it through group_and_preset, matching cpfId to
 * colorPresetFlatId and groupName to the group name.
 */
package com.bravalia.justaminute.data

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

data class ColorPresetWithGroups(
    @Embedded val preset: ColorPresetFlat,
    @Relation(
        parentColumn = "cpfId",
        entityColumn = "name",
        associateBy = Junction(GroupAndPreset::class, parentColumn = "colorPresetFlatId", entityColumn = "groupName")
    )
    val groups: List<PresetGroup>
)
