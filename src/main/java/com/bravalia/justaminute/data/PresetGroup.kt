package com.bravalia.justaminute.data

data class PresetGroup(
    val name: String
)
