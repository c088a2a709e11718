/*
 * Room join row linking one group name to one preset id, where each pair can be stored only once.
 */
package com.bravalia.justaminute.data

import androidx.room.Entity
import androidx.room.Index

@Entity(tableName = "group_and_preset", primaryKeys = ["groupName", "colorPresetFlatId"], indices = [Index("colorPresetFlatId")])
data class GroupAndPreset(
    val groupName: String,
    val colorPresetFlatId: Long)
