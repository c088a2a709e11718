package com.bravalia.justaminute.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravalia.justaminute.R

class ViewReadMoreChevron @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle) {
    val views = mutableMapOf<Int, View>()

    init {
        inflate(context, R.layout.view_read_more_chevron, this)
    }

    // Pins the last view to the bottom of the visible scroll area and returns the
    // chevron visibility: hidden once less than half of that view is left to scroll.
    fun computeChevronVisibility(
        offset: Int,
        scrollView: ScrollView,
        scrollChild: View,
        lastViewInScroll: View,
    ): Int {
        // This top margin puts the view's bottom at the bottom edge of the viewport. For example,
        // offset 200, height 800 and a view of 100 give a margin of 900, and the view ends at
        // 1000.
        val topMargin =
            offset + scrollView.height - lastViewInScroll.height
        // This is how much content is still below the viewport.
        val diff = scrollChild.bottom - (scrollView.height + offset)
        val layoutParams = lastViewInScroll.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = topMargin
        lastViewInScroll.requestLayout()
        val hideThreshold = (lastViewInScroll.height * 0.5f)
        // For a view 100 tall, the chevron stays visible while diff is 51 or more and hides at 50.
        return if (diff > hideThreshold) View.VISIBLE else View.INVISIBLE
    }
}
