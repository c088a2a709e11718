/*
 * Draws an analog watch face onto a Canvas. draw() paints the dial first, then rotates the canvas
 * about its centre to paint the hour, minute and optional second hands, each modelled pointing
 * straight up. Sizes come from a 76-entry table built on the first draw with nonzero width, where
 * entry i is i units of 0.00259 × width. Tick offsets from the centre are computed once, on the
 * first dial draw with nonzero height, and then cached. The hour and minute hands share drawHand,
 * which fills a shadowed body, strokes its outline, then paints a white centre wedge and hub.
 * Ambient mode draws all twelve hour ticks but no numerals and no second hand.
 */
package com.bravalia.justaminute.watchface

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import java.util.Calendar
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class AnalogClockRenderer(context: Context) : WatchFaceRenderer(context) {
    /**
     * Supplied by the caller; while it is null no hour numerals are drawn.
     */
    var textPaint: Paint? = null
    /**
     * Rows 0 and 1 hold the inner x and y offsets from the centre for each of the 12 hour ticks,
     * and rows 2 and 3 hold the outer ones; computeTickPositions fills them.
     */
    private val hourMarkerCoords: Array<FloatArray>
    /**
     * Uses the same row layout for 60 minute positions, but only indices not divisible by 5 are
     * filled, and drawDial reads rows 0 and 1 as dot centres.
     */
    private val minuteTickCoords: Array<FloatArray>
    private var tickPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var textBounds = Rect()
    /**
     * Once set, the tick offsets are not recomputed, even if the canvas size changes later.
     */
    private var facePrepared = false
    /**
     * Picks an opaque white hand fill in drawHand instead of the translucent black one.
     */
    var highlighted = false

    // scale assets based on screen size
    private var strokesScaled = false
    /**
     * scaleDimensions fills this so that dimensions[i] is i scale units; index 75, the hour-hand
     * tip, is the largest one read.
     */
    private val dimensions = FloatArray(NDIM)

    private val secondHandPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val handOutlinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val handFillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The fixed pixel stroke widths and shadow sizes set here last only until scaleDimensions
     * replaces them with width-scaled ones on the first draw.
     */
    init {
        hourMarkerCoords = Array(4) { FloatArray(12) }
        minuteTickCoords = Array(4) { FloatArray(60) }
        tickPaint.setColor(Color.WHITE)
        tickPaint.setStrokeCap(Paint.Cap.ROUND)
        secondHandPaint.setStrokeWidth(3F)
        secondHandPaint.setColor(Color.rgb(0x80, 0xCF, 0xFF))
        secondHandPaint.setStrokeJoin(Paint.Join.BEVEL)
        secondHandPaint.setStrokeCap(Paint.Cap.ROUND)
        secondHandPaint.setStyle(Paint.Style.STROKE)
        secondHandPaint.setAntiAlias(true)
        secondHandPaint.setShadowLayer(6F, 0F, 2F, 0xaa000000.toInt())

        handOutlinePaint.setStrokeWidth(3F)
        handOutlinePaint.setColor(Color.WHITE)
        handOutlinePaint.setStyle(Paint.Style.STROKE)
        handOutlinePaint.setAntiAlias(true)

        centerPaint.setColor(Color.WHITE)
        centerPaint.setStyle(Paint.Style.FILL)

        handFillPaint.setColor(Color.WHITE)
        handFillPaint.setStyle(Paint.Style.FILL)
        handFillPaint.setShadowLayer(6F, 0F, 2F, 0xaa000000.toInt())
    }

    /**
     * Example: w = 400 gives a unit of 1.036, so dimensions[3] ≈ 3.11 px is the hand stroke width
     * and dimensions[6] ≈ 6.22 px is the shadow blur and hub radius. The flag keeps the first
     * width's scale for every later draw.
     */
    private fun scaleDimensions(w: Int) {
        val scale: Float = w * 0.00259f
        for (i in 0 until NDIM) {
            dimensions[i] = i * scale
        }
        strokesScaled = true
        secondHandPaint.setStrokeWidth(dimensions[3])
        secondHandPaint.setShadowLayer(dimensions[6], 0F, dimensions[2], 0xaa000000.toInt())
        handFillPaint.setShadowLayer(dimensions[6], 0F, dimensions[2], 0xaa000000.toInt())
        handOutlinePaint.setStrokeWidth(dimensions[3])
    }

    private fun drawHourNumeral(
        canvas: Canvas,
        centerX: Float,
        centerY: Float,
        radiusY: Float,
        radiusX: Float,
        i: Int
    ) {
        // Gives the angle in radians clockwise from 12 o'clock. Because of i % 12, the 24-hour
        // labels 12–21 land on the same spots as 0–9; for example, i = 15 gives π/2, the 3 o'clock
        // position. Using sin for x and −cos for y puts angle 0 at the top, since canvas y grows
        // downward.
        var x: Float = (i % 12 * PI * 2 / 12).toFloat()
        var xPos = centerX + (sin(x) * radiusX)
        var yPos = centerY + (-cos(x) * radiusY)
        // Only the eight values drawDial passes map to a label; any other i leaves the text empty.
        var text: String = ""
        when (i) {
            0 -> text = "12"
            3 -> text = "3"
            6 -> text = "6"
            9 -> text = "9"
            12 -> text = "00"
            15 -> text = "15"
            18 -> text = "18"
            21 -> text = "21"
        }

        // The baseline is shifted down by 0.45 of the measured glyph height so the label sits
        // roughly centred on the computed point.
        textPaint?.let { paint ->
            paint.getTextBounds(text, 0, text.length, textBounds)
            canvas.drawText(
                text,
                xPos,
                yPos + (textBounds.height() * 0.45f),
                paint
            )
        }
    }

    private fun drawDial(canvas: Canvas, w: Int, h: Int, rightNow: Calendar) {

        // Offsets are computed on the first call with a nonzero h and reused after that.
        if (!facePrepared) {
            computeTickPositions(h, w)
        }
        var centerY: Float = h / 2f
        var centerX: Float = w / 2f

        // Width and colour are set on every pass because the minute-dot loop below leaves
        // tickPaint half-transparent. With h = 400 the tick stroke is 0.0225 × 200 = 4.5 px.
        tickPaint.setStrokeWidth(0.0225f * centerY)
        tickPaint.setColor(Color.WHITE)
        for (i in 0..11) {
            if (shouldDrawHourTick(i)) {
                // radial tick marks
                canvas.drawLine(
                    centerX + hourMarkerCoords[0][i],
                    centerY + hourMarkerCoords[1][i],
                    centerX + hourMarkerCoords[2][i],
                    centerY + hourMarkerCoords[3][i],
                    tickPaint
                )
            }
        }
        // Dots go at the 48 minute positions between the hour marks, each with a radius of 1% of
        // half the height.
        if (isActive || !isAmbient) {
            tickPaint.setColor(0x80ffffff.toInt())
            val dotSize = centerY * 0.01f
            for (i in 0..59) {
                if (i % 5 > 0) {
                    canvas.drawCircle(
                        centerX + minuteTickCoords[0][i],
                        centerY + minuteTickCoords[1][i],
                        dotSize,
                        tickPaint
                    )
                }
            }
        }
        if (!isAmbient) {
            // if is24 hour and hour > 12, we will add 12 to each of these hours (for example, 0900 will turn into 2100)
            val addToHour = if (rightNow.get(Calendar.HOUR_OF_DAY) > 12 && is24Hour) 12 else 0

            // draw text
            var radiusY = .87f * centerY
            var radiusX = .88f * centerX

            // At HOUR_OF_DAY 12 nothing is added, so the labels stay 12/3/6/9. From 13:00 onward
            // with is24Hour they become 00/15/18/21, at the top, right, bottom and left.
            drawHourNumeral(canvas, centerX, centerY, radiusY, radiusX, 0 + addToHour)
            drawHourNumeral(canvas, centerX, centerY, radiusY, radiusX, 3 + addToHour)
            drawHourNumeral(canvas, centerX, centerY, radiusY, radiusX, 6 + addToHour)
            drawHourNumeral(canvas, centerX, centerY, radiusY, radiusX, 9 + addToHour)
        }
    }

    private fun computeTickPositions(h: Int, w: Int) {
        // Returning before facePrepared is set lets a later call with a real height compute the
        // offsets.
        if (h == 0) return
        facePrepared = true
        var centerY: Float = h / 2f
        var centerX: Float = w / 2f


        // Hour ticks run from 84% to 92% of the half-height and half-width, so on a non-square
        // canvas they follow an ellipse.
        var radiusY: Float = centerY * 0.84f
        var radiusX: Float = centerX * 0.84f
        var outerRadiusY: Float = centerY * 0.92f
        var outerRadiusX: Float = centerX * 0.92f

        for (i in 0..11) {
            var x: Float = (PI * 2 * i / 12).toFloat()
            // draw the hour markers first
            hourMarkerCoords[0][i] = sin(x) * radiusX
            hourMarkerCoords[1][i] = -cos(x) * radiusY
            hourMarkerCoords[2][i] = sin(x) * outerRadiusX
            hourMarkerCoords[3][i] = -cos(x) * outerRadiusY
        }

        // Minute positions sit at 88%, between the inner and outer hour-tick radii.
        radiusY = centerY * 0.88f
        radiusX = centerX * 0.88f

        tickPaint.setStrokeWidth(centerY * 0.015f)
        for (i in 0..59) {
            if (i % 5 > 0) {
                var x: Float = (PI * 2 * i / 60).toFloat()
                minuteTickCoords[0][i] = sin(x) * radiusX
                minuteTickCoords[1][i] = -cos(x) * radiusY
                minuteTickCoords[2][i] = sin(x) * outerRadiusX
                minuteTickCoords[3][i] = -cos(x) * outerRadiusY
            }
        }
    }

    /**
     * Outside ambient mode the ticks at 12, 3, 6 and 9 are skipped, because the numerals take
     * those spots; ambient mode draws all twelve.
     */
    private fun shouldDrawHourTick(i: Int): Boolean {
        if (isAmbient) return true
        return i != 0 && i != 3 && i != 6 && i != 9
    }

    /**
     * Builds one upward-pointing hand in unrotated coordinates, so callers must rotate the canvas
     * first. top is the absolute y of the tip, outerStrokeWidth is half the width at the widest
     * point, and inset moves that widest point down from h/4.
     */
    fun drawHand(
        canvas: Canvas,
        w: Int,
        h: Int,
        top: Float,
        outerStrokeWidth: Float,
        inset: Float,
        drawInnerCircle: Boolean
    ) {
        val points = Path()
        // center of circle
        val centerX = w / 2f
        val centerY = h / 2f
        // With h = w = 400, the minute hand's inset dimensions[20] ≈ 20.7 puts the bulge near y =
        // 120.7, between its tip near 43.5 and the centre at 200.
        val _base: Float = h / 4f + inset

        // fat outside
        val br = centerX + outerStrokeWidth
        val bl = centerX - outerStrokeWidth

        // The first path traces the filled body. It goes from beside the hub up the left side to a
        // rounded bulge around _base, across a flat tip, down the right side, and closes, with the
        // hub circle added.
        points.moveTo(centerX - dimensions[2], centerY)
        points.lineTo(bl - dimensions[2], _base + dimensions[10])
        points.lineTo(bl - dimensions[2], _base + dimensions[8])
        points.quadTo(
            bl - dimensions[3],
            _base,
            bl - dimensions[2],
            _base - dimensions[8]
        )
        points.lineTo(centerX - dimensions[2], top)
        points.lineTo(centerX + dimensions[2], top)
        points.lineTo(br + dimensions[2], _base - dimensions[8])
        points.quadTo(
            br + dimensions[3],
            _base,
            br + dimensions[2],
            _base + dimensions[8]
        )
        points.lineTo(centerX + dimensions[2], centerY)
        points.close()
        points.addCircle(
            centerX,
            centerY,
            dimensions[6],
            Path.Direction.CCW
        )
        // The colour is set on every call because both hands share this paint; 0x55000000 is a
        // translucent black.
        if (highlighted) {
            handFillPaint.setColor(Color.WHITE)
        } else {
            handFillPaint.setColor(0x55000000)
        }
        handFillPaint.setStyle(Paint.Style.FILL)
        canvas.drawPath(points, handFillPaint)

        points.reset()

        // fat outside
        points.moveTo(centerX - dimensions[6], centerY)
        // The second path is stroked as the outline. It leaves the hub edge on a curve, follows
        // the same sides, and ends the tip with a rounded cap instead of a flat edge.
        points.cubicTo(
            centerX - dimensions[4],
            centerY - dimensions[4],
            centerX - dimensions[3],
            centerY - dimensions[5],
            centerX - dimensions[2],
            centerY - dimensions[8]
        )
        points.lineTo(bl - dimensions[2], _base + dimensions[8])
        points.quadTo(
            bl - dimensions[3],
            _base,
            bl - dimensions[2],
            _base - dimensions[8]
        )
        points.lineTo(centerX - dimensions[2], top)
        // Starting at 180° and sweeping 180° clockwise draws the upper half of a circle of radius
        // dimensions[2] around the tip.
        points.addArc(
            centerX - dimensions[2],
            top - dimensions[2],
            centerX + dimensions[2],
            top + dimensions[2],
            180F,
            180F
        )
        points.moveTo(centerX + dimensions[2], top)
        points.lineTo(br + dimensions[2], _base - dimensions[8])
        points.quadTo(
            br + dimensions[3],
            _base,
            br + dimensions[2],
            _base + dimensions[8]
        )
        points.lineTo(centerX + dimensions[2], centerY - dimensions[8])

        points.cubicTo(
            centerX + dimensions[3],
            centerY - dimensions[5],
            centerX + dimensions[4],
            centerY - dimensions[4],
            centerX + dimensions[6],
            centerY
        )
        points.addCircle(
            centerX,
            centerY,
            dimensions[6],
            Path.Direction.CCW
        )

        canvas.drawPath(points, handOutlinePaint)
        points.reset()

        // The third path is a wedge from the hub centre to a line just below the bulge. Drawing it
        // with FILL_AND_STROKE widens its edges by half of dimensions[2].
        points.moveTo(centerX, centerY)
        points.lineTo(bl, _base + dimensions[7])
        points.lineTo(br, _base + dimensions[7])
        points.lineTo(centerX, centerY)

        // The colour is reset here because the optional inner dot below leaves centerPaint
        // translucent black.
        centerPaint.setColor(Color.WHITE)
        centerPaint.setStrokeWidth(dimensions[2])
        centerPaint.setStyle(Paint.Style.FILL_AND_STROKE)
        canvas.drawPath(points, centerPaint)

        points.reset()
        points.addCircle(
            centerX,
            centerY,
            dimensions[6],
            Path.Direction.CCW
        )
        canvas.drawPath(points, centerPaint)

        // Only the minute hand asks for this dark dot. It is drawn last so it sits on top of the
        // white hub.
        if (drawInnerCircle) {
            points.reset()
            points.addCircle(
                centerX,
                centerY,
                dimensions[2],
                Path.Direction.CCW
            )
            centerPaint.setColor(0xaa000000.toInt())
            canvas.drawPath(points, centerPaint)
        }
    }

    /**
     * Nothing is drawn while w is 0. The dial comes first, then each hand between save and
     * restore, so one hand's rotation does not carry into the next.
     */
    fun draw(canvas: Canvas, rightNow: Calendar, w: Int, h: Int) {
        if (w == 0) return
        // scale the dimensions once the width is known.
        if (!strokesScaled) scaleDimensions(w)

        // Calendar.HOUR runs 0–11, so the hour hand makes one full turn per 12 hours.
        val hours: Int = rightNow.get(Calendar.HOUR)
        val minutes: Float = rightNow.get(Calendar.MINUTE).toFloat()
        val seconds: Float = rightNow.get(Calendar.SECOND).toFloat()
        val millis: Int = rightNow.get(Calendar.MILLISECOND)
        // Milliseconds make the second hand sweep smoothly: 15 s 500 ms gives 90 + 3 = 93°.
        val secRot = (seconds * 6f) + (millis * 0.006f)
        drawDial(canvas, w, h, rightNow)

        canvas.save()
        // At 3:30, (3 + 0.5) × 30 = 105°, halfway between the 3 and the 4.
        canvas.rotate((hours + (minutes / 60f)) * 30f, w / 2f, h / 2f)
        drawHourHand(canvas, w, h)
        canvas.restore()

        canvas.save()
        // At 30 min 15 s, 30.25 × 6 = 181.5°.
        canvas.rotate((minutes + (seconds / 60f)) * 6f, w / 2f, h / 2f)
        drawMinuteHand(canvas, w, h)
        canvas.restore()

        if (!isAmbient && isSecondHandEnabled) {
            canvas.save()
            canvas.rotate(secRot, w / 2f, h / 2f)
            drawSecondHand(canvas, w, h)
            canvas.restore()
        }
    }

    /**
     * The hour hand is shorter and wider than the minute hand: its tip is 75 units from the top,
     * its half-width is 4 units, its bulge is 36 units below h/4, and it has no inner dot.
     */
    fun drawHourHand(canvas: Canvas, w: Int, h: Int) {
        drawHand(
            canvas, w, h,
            dimensions[75],
            dimensions[4],
            dimensions[36],
            false
        )
    }

    /**
     * The minute hand's tip is 42 units from the top, its half-width is 3 units, its bulge is 20
     * units below h/4, and it has the dark inner dot.
     */
    fun drawMinuteHand(canvas: Canvas, w: Int, h: Int) {
        drawHand(
            canvas, w, h,
            dimensions[42],
            dimensions[3],
            dimensions[20],
            true
        )
    }

    /**
     * The second hand is stroked, not filled. It is a line from the hub edge up to y =
     * dimensions[15], plus a tail reaching 20 units below the centre. The tail is drawn as a
     * centre line and two sides offset by 1 px, together with the hub circle.
     */
    fun drawSecondHand(canvas: Canvas, w: Int, h: Int) {
        val points = Path()
        val centerX = w / 2f
        val centerY = h / 2f

        points.moveTo(centerX, centerY - dimensions[6])
        points.lineTo(centerX, dimensions[15])
        points.moveTo(centerX, centerY + dimensions[6])
        points.lineTo(centerX, centerY + dimensions[20])
        points.lineTo(centerX + 1f, centerY + dimensions[6])
        points.moveTo(centerX, centerY + dimensions[20])
        points.lineTo(centerX - 1f, centerY + dimensions[6])
        points.addCircle(
            centerX,
            centerY,
            dimensions[6],
            Path.Direction.CCW
        )
        canvas.drawPath(points, secondHandPaint)
    }

    companion object {
        /**
         * Covers dimensions indices 0–75, the highest one read being the hour-hand tip.
         */
        private const val NDIM: Int = 76
    }
}
