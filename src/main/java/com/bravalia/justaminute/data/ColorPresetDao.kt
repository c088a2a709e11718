/*
 * Declares Room queries over presets, named groups and the group_and_preset join table. A preset
 * belongs to a group only through a join row, so a join insert needs the id returned by a preset
 * insert. Removing a preset from a group deletes only its join rows, and the preset row itself
 * stays until removeColorPresets is called.
 */
package com.bravalia.justaminute.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface ColorPresetDao {
    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM color_presets WHERE cpfId = :id")
    suspend fun getColorPreset(id: Long): ColorPresetFlat?

    @Transaction
    @Query("SELECT * FROM color_presets")
    suspend fun getColorPresetWithGroups(): List<ColorPresetWithGroups>

    @Transaction
    @Query("SELECT * FROM preset_group WHERE name = :groupName")
    suspend fun getColorPresetsFor(groupName: String): GroupWithColorPresets?

    @Transaction
    @Query("SELECT * FROM preset_group")
    suspend fun getGroupWithColorPresets(): List<GroupWithColorPresets>

    // get all rows by id
    @Query("SELECT * FROM group_and_preset WHERE colorPresetFlatId IN (:ids)")
    suspend fun getJoinsFor(ids: List<Long>): List<GroupAndPreset>

    @Insert
    suspend fun insertColorPreset(preset: ColorPresetFlat): Long

    /**
     * Returns the new ids in the same order as the input list.
     */
    @Insert
    suspend fun insertAllColorPresets(presets: List<ColorPresetFlat>): List<Long>

    @Insert
    suspend fun insertAllGroupsAndPresets(groupAndPresets: List<GroupAndPreset>)

    /**
     * Inserting a group whose key already exists is skipped silently, so the call is safe to
     * repeat.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertPresetGroup(group: PresetGroup)

    @Insert
    suspend fun insertGroupAndPreset(groupAndPreset: GroupAndPreset)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateColorPreset(preset: ColorPresetFlat)

    /**
     * Deletes only links to the picker group, and the preset rows themselves remain.
     */
    @Query("DELETE FROM group_and_preset WHERE groupName = 'picker_group' AND colorPresetFlatId IN (:ids)")
    suspend fun removeFromPicker(ids: List<Long>)

    @Query("DELETE FROM group_and_preset WHERE groupName = 'stock_presets_group' AND colorPresetFlatId IN (:ids)")
    suspend fun removeFromStock(ids: List<Long>)

    @Query("DELETE FROM group_and_preset WHERE groupName = 'recent_group' AND colorPresetFlatId IN (:ids)")
    suspend fun removeFromRecent(ids: List<Long>)

    @Query("DELETE FROM group_and_preset WHERE groupName = 'snap2wear_group' AND colorPresetFlatId IN (:ids)")
    suspend fun removeFromSnap2Wear(ids: List<Long>)

    /**
     * Deletes preset rows only, and join rows are not touched by this query.
     */
    @Query("DELETE FROM color_presets WHERE cpfId IN (:ids)")
    suspend fun removeColorPresets(ids: List<Long>)

    @Delete
    suspend fun removeGroupAndPreset(join: GroupAndPreset)
}
