package com.bravalia.justaminute.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ScrollView

/**
 * A ScrollView whose section headers (children of its content tagged "sticky") stay pinned at the
 * top while their section scrolls under them.
 */
class StickyScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val content = getChildAt(0) as? ViewGroup ?: return
        val headers = (0 until content.childCount).map { content.getChildAt(it) }.filter { it.tag == "sticky" && it.visibility != GONE }
        val pinned = headers.lastOrNull { it.top <= t }
        headers.forEach { header ->
            header.translationY = if (header === pinned) (t - header.top).toFloat() else 0f
            header.translationZ = if (header === pinned) 1f else 0f
        }
    }
}
