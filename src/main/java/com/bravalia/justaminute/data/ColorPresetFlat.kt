package com.bravalia.justaminute.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

@Entity(tableName = "color_presets")
@TypeConverters(ColorPresetTypeConverter::class)
class ColorPresetFlat(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "cpfId")
    var cpfId: Long,
    @ColumnInfo(name = "primaryColor")
    val primaryColor: Int,
    @ColumnInfo(name = "secondaryColor")
    val secondaryColor: Int,
    @ColumnInfo(name = "backgroundColorStyle")
    val backgroundColorStyle: ColorStyleType,
    @ColumnInfo(name = "backgroundColors")
    val backgroundColors: MutableList<Int>,
    @ColumnInfo(name = "timestamp")
    var timestamp: Long? = null,
) {

    /**
     * Stamps the row with the current time and drops any timestamp already on the preset, and id 0 stores
     * it as a new row.
     */
    constructor(preset: ColorPreset)
    :this(0,
            preset.primaryColor,
            preset.secondaryColor,
            preset.backgroundColorStyle.type,
            preset.backgroundColorStyle.getColors().toMutableList(),
            System.currentTimeMillis())

    /**
     * Same as the one-argument form, but stores the caller's timestamp instead of the current
     * time.
     */
    constructor(preset: ColorPreset, timestamp: Long)
            :this(0,
        preset.primaryColor,
        preset.secondaryColor,
        preset.backgroundColorStyle.type,
        preset.backgroundColorStyle.getColors().toMutableList(),
        timestamp)

    fun toColorPreset(): ColorPreset {
        // The list must hold at least as many colors as the type reads: one for SINGLE and two for
        // each gradient. A shorter list throws, and any extra colors are ignored.
        val bg = when(backgroundColorStyle) {
            ColorStyleType.SINGLE -> SingleColorStyle(backgroundColors.first())
            ColorStyleType.LINEAR_GRADIENT -> LinearGradientColorStyle(backgroundColors[0],
                backgroundColors[1]
            )
            ColorStyleType.RADIAL_GRADIENT -> RadialGradientColorStyle(backgroundColors[0],
                backgroundColors[1])
        }
        return ColorPreset(cpfId, primaryColor, secondaryColor, bg, timestamp)
    }

    override fun toString(): String {
        return "ColorPresetFlat(cpfId=$cpfId, primaryColor=$primaryColor, secondaryColor=$secondaryColor, backgroundColorStyle=$backgroundColorStyle, backgroundColors=$backgroundColors, timestamp=$timestamp)"
    }

}
