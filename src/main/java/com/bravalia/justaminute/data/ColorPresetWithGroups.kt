package com.bravalia.justaminute.data

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

data class ColorPresetWithGroups(
    @Embedded val preset: ColorPresetFlat,
    @Relation(
        parentColumn = "cpfId",
        entityColumn = "group_name",
        associateBy = Junction(GroupAndPreset::class)
    )
    val groups: List<PresetGroup>
)
