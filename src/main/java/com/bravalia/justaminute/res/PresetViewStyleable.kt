package com.bravalia.justaminute.res

import com.bravalia.justaminute.R

/** The attributes of ColorPresetView (res/values/attrs_main.xml) and their indices. */
object PresetViewStyleable {
    val ColorPresetView: IntArray = R.styleable.ColorPresetView
    val strokeWidth = R.styleable.ColorPresetView_strokeWidth
    val borderColor = R.styleable.ColorPresetView_borderColor
    val presetLabel = R.styleable.ColorPresetView_presetLabel
}
