/*
 * Draws the current time as text centred on the canvas. In 12-hour mode it shows H:MM, with hour 0
 * shown as 12 and no padding, so 0:07 becomes 12:07. In 24-hour mode it shows HH:MM, so 9:05
 * becomes 09:05.
 */
package com.bravalia.justaminute.watchface

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import java.util.Calendar

class DigitalClockRenderer(context: Context) : WatchFaceRenderer(context) {

    var textPaint: Paint? = null
    private var textBounds = Rect()

    fun drawTime(canvas: Canvas, rightNow: Calendar, w: Int, h: Int) {

        var minutePrefix = if (rightNow.get(Calendar.MINUTE) < 10) "0" else ""
        var hourRaw = if (is24Hour) {
            rightNow.get(Calendar.HOUR_OF_DAY)
        } else {
            rightNow.get(Calendar.HOUR).let {
                if (it == 0) 12 else it
            }
        }
        var hour = hourRaw.toString()
        if (hourRaw < 10 && is24Hour) {
            hour = "0" + hourRaw.toString()
        }
        var text = "" + hour + ":" + minutePrefix + rightNow.get(Calendar.MINUTE)
        // textPaint's style is changed in place on every call: outlined with round joins in
        // ambient mode, filled otherwise. Nothing is drawn while textPaint is null.
        textPaint?.let { paint ->
            if (isAmbient) {
                paint.setStyle(Paint.Style.STROKE)
                paint.setStrokeJoin(Paint.Join.ROUND)
            } else {
                paint.setStyle(Paint.Style.FILL)
            }
            paint.getTextBounds(text, 0, text.length, textBounds)

            // Adding half the measured text height to the middle y puts the glyphs' vertical
            // centre near the canvas centre.
            canvas.drawText(text, w / 2.0f, h / 2.0f + (textBounds.height() / 2.0f), paint)
        }
    }
}
