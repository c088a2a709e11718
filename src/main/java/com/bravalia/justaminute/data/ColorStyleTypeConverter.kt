/*
 * Converts ColorStyleType values to and from their label strings through static companion
 * functions.
 */
package com.bravalia.justaminute.data

class ColorStyleTypeConverter {

    companion object {

        @JvmStatic
        fun fromString(label: String):  ColorStyleType {
            return ColorStyleType.fromLabel(label);
        }

        @JvmStatic
        fun toString(type:  ColorStyleType) = type.label
    }
}
