/*
 * Extensions on View for visibility checks and changes, debounced clicks, and height animations.
 * expand and collapseAndHide each run a custom Animation that rewrites layoutParams.height on
 * every frame and requests layout. Each lasts one millisecond per density-independent pixel of
 * height; expand finishes at WRAP_CONTENT and collapseAndHide finishes at GONE.
 */
package com.bravalia.justaminute.view

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

fun View.isVisible(): Boolean {
    return this.visibility == View.VISIBLE
}

fun View.isGone(): Boolean {
    return this.visibility == View.GONE
}

fun View.setVisible() {
    this.visibility = View.VISIBLE
}

fun View.setInvisible() {
    this.visibility = View.INVISIBLE
}

fun View.setGone() {
    this.visibility = View.GONE
}

/**
 * Each view gets its own listener with its own lastClick, and the timestamp is taken after action
 * runs. With interval 300, clicks 200 ms apart drop the second click.
 */
fun View.setThrottledClickListener(
    interval: Long = 300,
    action: () -> Unit
) {
    setOnClickListener(object : View.OnClickListener {
        private var lastClick = 0L
        override fun onClick(v: View) {
            if (SystemClock.elapsedRealtime() - lastClick < interval) return
            action()
            lastClick = SystemClock.elapsedRealtime()
        }
    })
}

fun View.expand(action: Runnable?, atEnd: Boolean) {
    val parentView = this.parent as View

    // The view is measured at the parent's exact width with unbounded height to find its full
    // content height before it is shrunk to 1 px.
    this.measure(
        View.MeasureSpec.makeMeasureSpec(parentView.width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )

    // targetHeight also sets the duration; 300 px at density 2 gives 150 ms.
    val targetHeight = this.measuredHeight

    this.layoutParams.height = 1
    this.setVisible()
    val a: Animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            if (interpolatedTime == 1f) {
                this@expand.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                if (action != null && atEnd) {
                    this@expand.post(action)
                }
            } else {
                this@expand.layoutParams.height = (targetHeight * interpolatedTime).toInt()
            }
            this@expand.requestLayout()
            // With atEnd false, action is posted on every animation frame rather than once; with
            // atEnd true, it is posted only on the final frame.
            if (action != null && !atEnd) {
                this@expand.post(action)
            }
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }

    // Expansion speed of 1dp/ms
    a.duration = (targetHeight * 1 / this.context.resources.displayMetrics.density).toLong()
    this.startAnimation(a)
}

fun View.collapseAndHide() {
    // The last measured height is used, so a view that has never been measured has 0 and hides
    // immediately. Otherwise, at interpolatedTime 0.25, a 400 px view is set to 300 px.
    val initialHeight = this.measuredHeight

    val a: Animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            if (interpolatedTime == 1f) {
                this@collapseAndHide.setGone()
            } else {
                this@collapseAndHide.layoutParams.height =
                    initialHeight - (initialHeight * interpolatedTime).toInt()
                this@collapseAndHide.requestLayout()
            }
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }

    // Collapse speed of 1dp/ms
    a.duration = (initialHeight * 1 / this.context.resources.displayMetrics.density).toLong()
    this.startAnimation(a)
}
