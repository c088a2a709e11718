package com.bravalia.justaminute.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "preset_group")
data class PresetGroup(
    @PrimaryKey val name: String
)
