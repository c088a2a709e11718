package com.bravalia.justaminute

/**
 * Attribute arrays of the app's custom views. SwitchExpandingWithOptions reads its array by fixed
 * index, so res/values/attrs_main.xml declares those attributes in that index order.
 */
object StyleableAttrIds {
    val switchExpandingWithOptions: IntArray = R.styleable.SwitchExpandingWithOptions
}
