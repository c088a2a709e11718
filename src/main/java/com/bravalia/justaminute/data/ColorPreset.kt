/*
 * Models a preset as two colors plus a background style, and rebuilds one from JSON. fromJson
 * builds a Gson whose type adapter factory reads the "type" field to choose the concrete
 * ColorStyle subclass, which lets the abstract background field be filled. Empty input or any
 * parse failure yields the same fixed default preset rather than an error. Equality and hashing
 * ignore the timestamp, and toString delegates to toJson from JamJsonData.
 */
package com.bravalia.justaminute.data

import android.graphics.Color
import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.bravalia.justaminute.intents.PolymorphicTypeAdapterFactory

class ColorPreset(
    @Expose @SerializedName("id") val id: Long,
    @Expose @SerializedName("primaryColor") val primaryColor: Int,
    @Expose @SerializedName("secondaryColor") val secondaryColor: Int,
    @Expose @SerializedName("background") @JvmField val backgroundColorStyle: ColorStyle,
    @Expose @SerializedName("timestamp") val timestamp: Long? = null,
) : JamJsonData() {

    /**
     * Passes id 0, so the preset carries no stored row id.
     */
    constructor(primaryColor: Int, secondaryColor: Int, backgroundColorStyle: ColorStyle,timestamp: Long? = null)
    :this(0, primaryColor, secondaryColor, backgroundColorStyle, timestamp)

    companion object {
        @JvmStatic
        fun fromJson(json: String): ColorPreset {
            if(json.isEmpty()) {
                return ColorPreset(Color.WHITE, 0xff3870ff.toInt(), SingleColorStyle(Color.BLACK))
            }
            try {
                // Maps each ColorStyleType label to its class, so a "type" of "linear_gradient" is
                // read as a LinearGradientColorStyle.
                val colorStyleAdapterFactory = PolymorphicTypeAdapterFactory.of(ColorStyle::class.java, "type")
                    .withSubtype(SingleColorStyle::class.java, ColorStyleType.SINGLE.label)
                    .withSubtype(LinearGradientColorStyle::class.java, ColorStyleType.LINEAR_GRADIENT.label)
                    .withSubtype(RadialGradientColorStyle::class.java, ColorStyleType.RADIAL_GRADIENT.label)
                val gson = GsonBuilder().registerTypeAdapterFactory(colorStyleAdapterFactory).create()
                return gson.fromJson(json, ColorPreset::class.java)
            } catch (e: Exception) {
                // The exception is logged and swallowed, and the caller gets the default below
                // instead.
                Log.e("bravalia.jam", "caught Exception", e)
            }
            return ColorPreset(Color.WHITE, 0xff3870ff.toInt(), SingleColorStyle(Color.BLACK))
        }
    }

    /**
     * Instances of a subclass never equal a plain ColorPreset, because of the class check.
     * Timestamp is not compared, so two presets that differ only in time are equal.
     */
    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other?.javaClass != javaClass -> return false
            other is ColorPreset -> {
                when {
                    id != other.id -> return false
                    primaryColor != other.primaryColor -> return false
                    secondaryColor != other.secondaryColor -> return false
                    backgroundColorStyle != other.backgroundColorStyle -> return false
                }
            }
        }

        return true
    }

    override fun hashCode(): Int {
        // Uses the same four fields as equals, combined with the factor 31, so equal presets
        // always hash alike. Timestamp is left out to match.
        return 31 * (31 * (31 * id.hashCode() + primaryColor) + secondaryColor) + backgroundColorStyle.hashCode()
    }

    override fun toString(): String {
        return toJson()
    }

    /**
     * A primary color of Color.WHITE (-1) gives "P-1". The style's own simple string follows the
     * secondary color with no separator.
     */
    fun toSimpleString(): String {
        return "P$primaryColor" + ",S$secondaryColor" + backgroundColorStyle.toSimpleString()
    }
}
