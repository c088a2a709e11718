/*
 * Converts a preset's color list to a JSON array string and back for Room, for example the list
 * -1, 0 to "[-1,0]".
 */
package com.bravalia.justaminute.data

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ColorPresetTypeConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun fromString(json: String): MutableList<Int> {
            val gson = Gson()
            val tokenType = object : TypeToken<ArrayList<Int>>() {}.type
            // When Gson returns null, as for the text "null", the result is an empty list.
            return gson.fromJson<ArrayList<Int>>(json, tokenType) ?: ArrayList()
        }

        @TypeConverter
        @JvmStatic
        fun toString(list: List<Int>): String {
            val gson = Gson()
            return gson.toJson(list)
        }
    }
}
