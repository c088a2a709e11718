/*
 * Maps integer codes and font name stems to font styles, each lookup backed by a map built once
 * from all nine constants. Unknown codes or stems resolve to FONT_0, for example get(9) or
 * fromStem("Roboto").
 */
package com.bravalia.justaminute.battery

enum class FontStyle(override val value: Int, val stem: String): ValueProvider {
    FONT_0(0, "roboto"),
    FONT_1(1, "worksans"),
    FONT_2(2, "montserrat"),
    FONT_3(3, "libre"),
    FONT_4(4, "bitter"),
    FONT_5(5, "delius"),
    FONT_6(6, "skranji"),
    FONT_7(7, "coda"),
    FONT_8(8, "oxanium");
    companion object {
        private val valueMap = values().associateBy(FontStyle::value)
        private val stemMap = values().associateBy(FontStyle::stem)
        @JvmStatic
        fun get(value: Int): FontStyle = valueMap[value] ?: FONT_0
        @JvmStatic
        fun fromStem(stem: String): FontStyle = stemMap[stem] ?: FONT_0
    }
}
