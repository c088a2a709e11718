/*
 * Declares the Room database over the preset, group and join tables at schema version 2, and
 * provides the one preset DAO through which all three tables are reached.
 */
package com.bravalia.justaminute.data

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [ColorPresetFlat::class, PresetGroup::class, GroupAndPreset::class],
    version = 2,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun colorPresetDao(): ColorPresetDao

    companion object {
        const val DATABASE_NAME = "jamfree-db"
    }
}
