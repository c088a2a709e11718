/*
 * Draws a color preset as a rounded card instead of the image content: a drop shadow, an optional
 * selection border, a background, two stacked circles in the preset's primary and secondary
 * colors, and an optional right-hand strip holding a small action icon plus a corner star.
 * setupLayout derives every rectangle, radius and icon position from the view size and padding,
 * and loads the icon bitmaps. It runs once from init and again on each size change. onDraw only
 * reads that geometry together with colorPreset, smallIconType and showStar.
 */
package com.bravalia.justaminute.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.bravalia.justaminute.data.ColorPreset
import com.bravalia.justaminute.R

import kotlin.math.min

class ColorPresetView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    /**
     * NONE hides the right-hand overlay strip and is the only value under which the selection
     * border can be drawn.
     */
    enum class SmallIconType {
        NONE, DOWNLOAD, CHECKMARK, DELETE, TRASH
    }

    /**
     * bounds is the square that gets the selection border, innerBounds the card itself,
     * shadowBounds a strip under the card's bottom edge, and clipBounds the right-hand icon strip;
     * setupLayout recomputes all four.
     */
    private val bounds = RectF()
    private val innerBounds = RectF()
    private val shadowBounds = RectF()
    private val clipBounds = RectF()

    private var strokeWidth = 0
    private val primaryPaint = Paint()
    private val secondaryPaint = Paint()
    private val borderPaint = Paint()
    private val shadowPaint = Paint()
    private val pathPaint = Paint()

    /**
     * These are assigned in setupLayout, which init always reaches, so they are set before any
     * onDraw.
     */
    private lateinit var starBitmap: Bitmap
    private lateinit var trashBitmap : Bitmap
    private lateinit var downloadBitmap : Bitmap
    private lateinit var checkBitmap : Bitmap
    private lateinit var exBitmap : Bitmap

    private var borderColor = 0
    /**
     * Assigning this, colorPreset or smallIconType does not call invalidate; a redraw must be
     * requested separately.
     */
    var showStar: Boolean = false

    private var iconX = 0f
    private var iconY = 0f

    private var primaryCircleX = 0f
    private var primaryCircleY = 0f
    private var primaryCircleRadius = 0f

    private var secondaryCircleX = 0f
    private var secondaryCircleY = 0f
    private var secondaryCircleRadius = 0f

    private var iconAreaWidth = 0f

    private var innerRadius = 0f
    private var outerRadius = 0f

    /**
     * setupLayout returns early and sets needsSetup while this is false; initView sets it to true
     * before running the pending setup.
     */
    private var initialized = false

    var colorPreset: ColorPreset? = null
    private var needsSetup = true

    private var clipPath : Path = Path()

    var smallIconType : SmallIconType = SmallIconType.NONE

    init {
        val attrArray = context.obtainStyledAttributes(
            attrs, R.styleable.ColorPresetView, defStyle, 0
        )

        strokeWidth = attrArray.getDimensionPixelSize(R.styleable.ColorPresetView_strokeWidth, 0)
        borderColor = attrArray.getColor(R.styleable.ColorPresetView_borderColor, Color.GREEN)
        attrArray.getString(R.styleable.ColorPresetView_presetLabel)

        attrArray.recycle()

        // Initialize and setup the layout
        initView()
    }

    /**
     * Compute the square bounds with padding based on the view size.
     */
    private fun computeBounds(): RectF {
        // Picks the largest square centered inside the padding: a 200x160 view with 10px padding
        // gives 180x140 available, diameter 140, so left = 10 + 20 = 30 and the rect is (30, 10,
        // 170, 150).
        val availableWidth = width - paddingLeft - paddingRight
        val availableHeight = height - paddingTop - paddingBottom
        val diameter = min(availableWidth, availableHeight)

        val left = paddingLeft + (availableWidth - diameter) / 2f
        val top = paddingTop + (availableHeight - diameter) / 2f

        return RectF(left, top, left + diameter, top + diameter)
    }

    private fun loadBitmap(drawableId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, drawableId)

        // Bitmap resources are decoded directly and vectors are rasterized; any other drawable
        // type, including a null result, throws.
        return when (drawable) {
            is BitmapDrawable -> BitmapFactory.decodeResource(context.resources, drawableId)
            is VectorDrawable -> vectorToBitmap(drawable)
            else -> throw IllegalArgumentException("unsupported drawable type")
        }
    }

    private fun vectorToBitmap(drawable: VectorDrawable): Bitmap {
        // Rasterizes at the vector's intrinsic pixel size, so icon placement in setupLayout
        // depends on those sizes.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    private fun initView() {
        scaleType = ImageView.ScaleType.CENTER_CROP

        initialized = true
        outlineProvider = RoundOutlineProvider()

        if(needsSetup) { setupLayout(); needsSetup = false }
    }

    private fun setupLayout() {

        // Guards against a call before initView has run, so that setup is deferred rather than
        // done with unset state.
        if (!initialized) { needsSetup = true; return }

        borderPaint.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = borderColor
        }

        pathPaint.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = 0x33000000
        }

        primaryPaint.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = Color.DKGRAY
        }

        secondaryPaint.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = Color.YELLOW
        }

        bounds.set(computeBounds())

        outerRadius = min((bounds.height() - strokeWidth) / 2f, (bounds.width() - strokeWidth) / 2f)

        // innerBounds copies bounds before bounds is inset, so the card ends up 20px inside the
        // square and the border 5px inside, leaving a 15px border ring around the card.
        innerBounds.set(bounds)

        bounds.inset(5f, 5f)
        innerBounds.inset(20f, 20f)

        innerRadius = min(innerBounds.height() / 2f, innerBounds.width() / 2f)

        // The icon strip covers the right 40% of the card at full height.
        clipBounds.left = innerBounds.left + innerBounds.width() * .6f
        clipBounds.top = innerBounds.top
        clipBounds.right = innerBounds.right
        clipBounds.bottom = innerBounds.bottom

        // Both circles sit at 30% of the card width, centered at 28% and 72% of its height, with a
        // radius of 17.3% of its height; for a 100px card that gives radius 17.3 and a gap of 44 -
        // 34.6 = 9.4px between them.
        primaryCircleX = innerBounds.left + innerBounds.width() * .3f
        primaryCircleY = innerBounds.top + innerBounds.height() * .28f
        primaryCircleRadius = innerBounds.height() * .173f

        secondaryCircleX = primaryCircleX
        secondaryCircleY = innerBounds.top + innerBounds.height() * .72f
        secondaryCircleRadius = primaryCircleRadius

        shadowBounds.left = innerBounds.left + 5f
        shadowBounds.right = innerBounds.right - 5f

        shadowBounds.bottom = innerBounds.bottom + 10f
        shadowBounds.top = innerBounds.top + 20f

        // This replaces the top set two lines above, so the shadow is a 50px band from 40px above
        // the card's bottom to 10px below it, inset 5px on each side.
        shadowBounds.top = innerBounds.bottom - 40f

        shadowPaint.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        // With null positions these colors are spaced evenly from the shadow's top to its bottom,
        // moving from opaque black toward more translucent black, and the blur below softens the
        // edges.
        val colors = intArrayOf(
            Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK, -0x60000000,
            -0x60000000, -0x60000000, Int.MIN_VALUE, 0x60000000, 0x60000000
        )

        val shader = LinearGradient(
            0f, shadowBounds.top, 0f, shadowBounds.bottom, colors, null, Shader.TileMode.CLAMP
        )

        shadowPaint.shader = shader
        shadowPaint.maskFilter = BlurMaskFilter(6f, BlurMaskFilter.Blur.NORMAL)

        starBitmap = loadBitmap(R.drawable.preset_star)
        trashBitmap = loadBitmap(R.drawable.preset_trash)
        downloadBitmap= loadBitmap(R.drawable.preset_download)
        checkBitmap = loadBitmap(R.drawable.preset_check)
        exBitmap = loadBitmap(R.drawable.preset_ex)

        // Only the top-right and bottom-right corners are rounded with radius 30, matching the
        // card's corner radius so the strip fits its right edge.
        val radii = floatArrayOf(0f, 0f, 30f, 30f, 30f, 30f, 0f, 0f)
        clipPath.reset()
        clipPath.addRoundRect(clipBounds,radii, Path.Direction.CW)

        iconAreaWidth = innerBounds.width() * .4f
        // Centers the icon horizontally in the strip and uses the same gap from the bottom: a
        // 100px card gives a 40px strip, and a 24px check bitmap gives inset 8 and iconX = right -
        // 32. Every icon uses the check bitmap's size for this placement.
        val inset = (iconAreaWidth - checkBitmap.width)/2
        iconX = innerBounds.right - inset - checkBitmap.width
        iconY = innerBounds.bottom - checkBitmap.height - inset
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn while colorPreset is null, and super.onDraw is never called, so the
        // image content is never shown.
        colorPreset?.apply {

            // The preset colors overwrite the placeholder colors set in setupLayout on every draw.
            primaryPaint.color = primaryColor
            secondaryPaint.color = secondaryColor

            // The shadow is drawn first so that the card covers its upper part.
            canvas.drawRoundRect(shadowBounds, 30f, 30f, shadowPaint)

            if(isSelected && smallIconType == SmallIconType.NONE) {
                canvas.drawRoundRect(bounds,40f, 40f,borderPaint)
            }

            canvas.drawRoundRect(innerBounds,30f, 30f,backgroundColorStyle.getStyleAsPaint(-innerBounds.height().toInt()))

            canvas.drawCircle(primaryCircleX, primaryCircleY, primaryCircleRadius, primaryPaint)
            canvas.drawCircle(
                secondaryCircleX, secondaryCircleY, secondaryCircleRadius, secondaryPaint
            )

            if(smallIconType != SmallIconType.NONE) {

                canvas.drawPath(clipPath,pathPaint)

                when(smallIconType) {

                    SmallIconType.DOWNLOAD -> canvas.drawBitmap(downloadBitmap, iconX, iconY, null)
                    SmallIconType.CHECKMARK -> canvas.drawBitmap(checkBitmap, iconX, iconY, null)
                    SmallIconType.TRASH -> canvas.drawBitmap(trashBitmap, iconX, iconY, null)
                    SmallIconType.DELETE -> canvas.drawBitmap(exBitmap, iconX, iconY, null)
                    SmallIconType.NONE -> {  }
                }
            }

            if (showStar) {
                // The star is placed at the top-right of the whole view, not of bounds.
                val right = width.toFloat()
                val left = right - starBitmap.width

                canvas.drawBitmap(starBitmap, left, 0f, null)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The geometry depends on the view size, so the bounds computed during init are replaced
        // here once a real size is known.
        setupLayout() // Recompute bounds whenever the view size changes
    }

    private inner class RoundOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val rect = Rect()
            bounds.roundOut(rect)
            // The outline radius is half the rect width, so for the square bounds the outline is a
            // circle.
            outline.setRoundRect(rect, rect.width() / 2f)
        }
    }

    fun setBorderColor(color: Int) {
        // Storing the color in the field as well as the paint keeps it when setupLayout reapplies
        // borderColor to the paint.
        if (borderColor == color) return
        borderColor = color
        borderPaint.color = color
        invalidate()
    }
}
