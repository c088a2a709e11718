/*
 * Draws a complete watch face onto a caller's Canvas on each frame, and reads nearly all of its
 * settings from the Bundle passed to draw. On the first frames with a nonzero size, draw sets up
 * the paints, a circular clip path, the scaled icons and a bitmap cache. It then paints the
 * background, the date or seconds line, the fitness and weather row, the clock itself (large
 * minute digits inside an hour ring, a digital time, or an analog face) and the battery gauges.
 * The draw helpers share layout through fields such as centerY, dialRadius, handOffset and the
 * paints, so their order inside draw matters. Zoom and fitness-bitmap animations step on Handlers
 * and call invalidator for more frames, and setAmbient swaps paint styles and starts any fitness
 * refresh that was deferred.
 */
package com.bravalia.justaminute.watchface

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextPaint
import android.util.DisplayMetrics
import androidx.core.content.ContextCompat
import com.bravalia.justaminute.battery.ActiveAmbientMode
import com.bravalia.justaminute.battery.ActiveAmbientSetting
import com.bravalia.justaminute.battery.ActiveAmbientState
import com.bravalia.justaminute.battery.ActiveAmbientVisibility
import com.bravalia.justaminute.battery.ColorMode
import com.bravalia.justaminute.battery.DateTimeInfo
import com.bravalia.justaminute.battery.DisplayMode
import com.bravalia.justaminute.battery.FaceStyle
import com.bravalia.justaminute.battery.FitnessMetric
import com.bravalia.justaminute.battery.FontStyle
import com.bravalia.justaminute.battery.IconStyle
import com.bravalia.justaminute.battery.NotifyTarget
import com.bravalia.justaminute.battery.WeatherIcon
import com.bravalia.justaminute.battery2.ActiveBattModeMachine
import com.bravalia.justaminute.battery2.AmbientBattModeMachine
import com.bravalia.justaminute.R
import com.bravalia.justaminute.data.ColorStyle
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.cos
import kotlin.math.sin

/**
 * The renderer holds no canvas of its own; draw receives one on every frame. clipped decides both
 * whether that canvas is clipped to a circle and whether the analog styles are drawn at all.
 * batterySource may be null, and the gauges then show 100%. invalidator is called from the zoom
 * and pulse steps to ask for another frame.
 */
class FullFaceRenderer(private val context: Context,
    private val batterySource: BatteryLevelSource?,
    private val clipped: Boolean, val invalidator: Invalidatable) {
    private val prefsName: String = "bravalia.jam"
    private var dateFormat: SimpleDateFormat? = null
    private var dayOfWeekFormat: SimpleDateFormat? = null

    /**
     * Bundle key for the date text scale, which draw reads on every frame.
     */
    private val dateScaleKey = "date_display_scale"

    private val dateTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val timeTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val batteryTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val batteryArcPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val highlightTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val numeralTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val analogTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val digitalTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val batteryTrackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textBounds = android.graphics.Rect()
    private val arcRect = RectF()

    private var ambient: Boolean = false

    /**
     * Vertical nudge in pixels. draw sets it to -0.03 of the width while numerals are drawn and to
     * 0.045 of the width while the minute digits are drawn, so the initial 30 only lasts until the
     * first MINUTE_FORWARD frame.
     */
    private var handOffset = 30f
    /**
     * Fraction of the face width that raises the date line when battery gauges share the lower
     * area, and half of which lowers the fitness and weather row when they do not. On a 400 px
     * face it is 26 px.
     */
    private val subtitleOffset = 0.065f
    private var dateTimeInfo = DateTimeInfo.DATE
    private var initialized: Boolean = false
    private var twentyFourHour: Boolean = false
    private var phonePercent: Int = 100
    private var watchPercent: Int = 100
    private var phoneBatteryMode: ActiveAmbientMode = ActiveAmbientMode.OFF
    private var watchBatteryMode: ActiveAmbientMode = ActiveAmbientMode.OFF
    private var batteryIconStyle = IconStyle.ICON
    private var watchfaceScale: Float = 1f
    private var dateDisplayScale: Float = 1f
    /**
     * Multiplies the time and numeral text sizes. applyFont sets it per typeface so that narrower
     * or wider families fill a similar space. Families it does not list keep 1.
     */
    private var fontWidthScale = 1f
    private var analogScale = 1f
    private var minuteScale = 1f
    /**
     * This is not applied as letter spacing. drawMinutes multiplies it by the face width and adds
     * it to the baseline, so 0.015 on a 400 px face moves the minutes 6 px down.
     */
    private var letterSpacingOffset = 0f
    private var fitnessVisibility = ActiveAmbientSetting.OFF
    private var hourDotsState = ActiveAmbientState.OFF
    private var secondaryScale = 1f
    private var fontStem: String? = "roboto"
    private val weatherSrcRect = Rect()
    private val iconSrcRect = Rect()
    private val destRect = Rect()

    private var phoneIcon: Bitmap? = null
    private var complicationIcon: Bitmap? = null
    private var phoneChargingIcon: Bitmap? = null
    private var watchIcon: Bitmap? = null
    private var watchChargingIcon: Bitmap? = null
    private var colorStyle: ColorStyle? = null
    /**
     * A single pixel sampled from the color style by setColorStyle, painted as a flat background
     * in ambient COLOR mode.
     */
    private var colorStylePixel: Int = 0
    private var complicationEnabled: Boolean = false
    /**
     * Built once, on the first draw with a nonzero size, as a circle of radius width/2. Later size
     * changes do not rebuild it.
     */
    private var clipPath: Path? = null
    private var faceWidth: Int = 0
    private var faceHeight: Int = 0
    private var centerX: Float = 0f
    private var centerY: Float = 0f
    private var dialRadius: Float = 0f
    /**
     * The last persisted colors. draw reapplies them on every active frame, which restores the
     * paints after ambient black-and-white mode has set white without persisting it.
     */
    private var primaryColor: Int = 0
    private var accentColor: Int = 0
    private val secondsArcPaint = Paint()
    /**
     * Built on the first drawSecondsArc call from the face size at that moment, then reused.
     */
    private var secondsArcRect: RectF? = null
    private var colorMode: ColorMode = ColorMode.OFF
    private val inverseFilterPaint = Paint()
    /**
     * A Handler built with no Looper argument is bound to the looper of the constructing thread,
     * so zoom and pulse steps run on that thread.
     */
    private val zoomHandler: Handler = Handler()
    private var zooming: Boolean = false
    /**
     * Multiplier on the numeral text size while zooming. zoomStep moves it in steps of 0.1 between
     * 0 and 1.
     */
    private var zoomFactor: Float = 1f
    private var batteryScale: Float = 1f
    private val pulseDelayMs = 90L
    private var pulseHandler: Handler = Handler()
    private var animationStartMillis: Long = 0L
    /**
     * dayMillis and minuteMillis are used by draw to find the next local 00:01.
     */
    private val dayMillis = TimeUnit.DAYS.toMillis(1)
    private val minuteMillis = TimeUnit.MINUTES.toMillis(1)
    /**
     * The earliest time the goal animation may run again. After each run it holds the next local
     * 00:01, so the animation plays at most once per local day.
     */
    private var lastFitnessAnimationMillis: Long = 0L
    private var animationsEnabled: Boolean = true
    private var bitmapCache: BitmapCache? = null
    /**
     * True while a fitness bitmap refresh runs. During that time draw shows the cached bitmap
     * instead of rendering the face.
     */
    private var awaitingBitmap: Boolean = false
    /**
     * Set when the goal animation falls due in ambient mode. setAmbient starts the refresh on the
     * return to active mode.
     */
    private var fitnessRefreshPending: Boolean = false
    private var secondsTicker: Boolean = false
    private var phoneCharging: Boolean = false

    /**
     * A percent from the options. The default 80 matches the default draw reads, so setShadowAlpha
     * is not called until the option actually changes.
     */
    private var shadowAlpha: Int = 80
    private var shadowColor: Int = -1073741824
    private var dateVisibility: ActiveAmbientVisibility = ActiveAmbientVisibility.OFF

    /**
     * Maps the percent to an alpha from 0 to 240, so 80 gives 192 and 100 gives 240. It then
     * applies the same 2 px blur, 2 px downward black shadow to every text paint. In ambient mode
     * draw still clears timeTextPaint's shadow on each frame.
     */
    private fun setShadowAlpha(alpha: Int) {
        shadowAlpha = alpha
        val effectiveAlpha = (alpha * 240f / 100f).toInt()
        shadowColor = Color.argb(effectiveAlpha, 0, 0, 0)
        timeTextPaint.setShadowLayer(2f, 0f, 2f, shadowColor)
        dateTextPaint.setShadowLayer(2f, 0f, 2f, shadowColor)
        highlightTextPaint.setShadowLayer(2f, 0f, 2f, shadowColor)
        batteryTextPaint.setShadowLayer(2f, 0f, 2f, shadowColor)
        analogTextPaint.setShadowLayer(2f, 0f, 2f, shadowColor)
        digitalTextPaint.setShadowLayer(2f, 0f, 2f, shadowColor)
        numeralTextPaint.setShadowLayer(2f, 0f, 2f, shadowColor)
    }

    private var faceStyle: FaceStyle = FaceStyle.MINUTE_FORWARD
    private val simpleRenderer: SimpleRenderer = SimpleRenderer(context)
    private val analogRenderer: AnalogClockRenderer = AnalogClockRenderer(context)
    private val digitalRenderer: DigitalClockRenderer = DigitalClockRenderer(context)

    /**
     * zoomIn grows the numerals from nothing to full size; zoomOut shrinks them from full size to
     * nothing.
     */
    fun zoomIn() = startZoom(ZoomDirection.BIGGER)
    fun zoomOut() = startZoom(ZoomDirection.SMALLER)

    /**
     * loadIcons fills both maps, keyed by condition. drawWeather picks a map by the ambient flag.
     */
    private val activeWeatherIcons = HashMap<WeatherIcon, Bitmap>()
    private val ambientWeatherIcons = HashMap<WeatherIcon, Bitmap>()

    /**
     * onesDigit and tensDigit split a minute value so drawMinutes always shows two digits: 7 gives
     * 0 and 7, printed as "07", and 42 gives 4 and 2.
     */
    private fun onesDigit(value: Int): Int = if (value >= 10) value % 10 else value

    private fun tensDigit(value: Int): Int = if (value < 10) 0 else value / 10

    /**
     * Returns early for a null stem and leaves the previous typefaces and tweaks in place.
     * Otherwise it resets the per-font tweaks to neutral and then sets them for the listed stems.
     * Time-related paints get the "-black" weight of the chosen family and the numerals get
     * "-regular", while date and battery text always use worksans regular. The renderer paints are
     * reassigned so the analog and digital renderers draw with the restyled paints.
     */
    private fun applyFont() {
        val currentFont = fontStem ?: return
        fontWidthScale = 1f
        secondaryScale = 1f
        analogScale = 1f
        letterSpacingOffset = 0f
        timeTextPaint.typeface = TypefaceCache.loadTypeface(context, "font/$currentFont-black.ttf")
        analogTextPaint.typeface = TypefaceCache.loadTypeface(context, "font/$currentFont-black.ttf")
        analogRenderer.textPaint = analogTextPaint
        digitalTextPaint.typeface = TypefaceCache.loadTypeface(context, "font/$currentFont-black.ttf")
        digitalRenderer.textPaint = digitalTextPaint
        numeralTextPaint.typeface = TypefaceCache.loadTypeface(context, "font/$currentFont-regular.ttf")
        highlightTextPaint.typeface = TypefaceCache.loadTypeface(context, "font/$currentFont-black.ttf")
        dateTextPaint.typeface = TypefaceCache.loadTypeface(context, "font/worksans-regular.ttf")
        batteryTextPaint.typeface = TypefaceCache.loadTypeface(context, "font/worksans-regular.ttf")
        timeTextPaint.letterSpacing = 0f
        when (currentFont) {
            "skranji", "bitter" -> fontWidthScale = 1.025f
            "delius" -> fontWidthScale = 0.975f
            "montserrat" -> letterSpacingOffset = 0.015f
            "oxanium" -> {
                fontWidthScale = 1.055f
                letterSpacingOffset = 0.01f
            }
            "coda" -> fontWidthScale = 0.925f
            "worksans" -> fontWidthScale = 1.1f
            "libre" -> {
                fontWidthScale = 0.9f
                letterSpacingOffset = 0.015f
            }
        }
    }

    /**
     * Converts dp to px with densityDpi / 160 (DENSITY_DEFAULT). On a 320 dpi screen, 2 dp gives 4
     * px.
     */
    private fun scaleDp(dp: Float): Float {
        return dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * Drops one final '.', which some locales put on abbreviations, so "OCT." becomes "OCT".
     * Strings of two characters or fewer come back unchanged.
     */
    private fun trimTrailingDot(value: String): String {
        return if (value.length > 2 && value[value.length - 1] == '.') {
            value.substring(0, value.length - 1)
        } else {
            value
        }
    }

    /**
     * Runs once, from the first draw. Formats follow the resources' locale: the US gets month
     * first ("MMM dd") and every other country gets day first. The draw helpers set their own text
     * sizes before drawing, but highlightShift in draw is measured at the size 38 set here.
     */
    private fun initPaints() {
        val locale: Locale = context.resources.configuration.locale
        dateFormat = if (locale.country.uppercase(Locale.getDefault()) == "US") {
            SimpleDateFormat("MMM dd", locale)
        } else {
            SimpleDateFormat("dd MMM", locale)
        }
        dayOfWeekFormat = SimpleDateFormat("EEE", locale)

        timeTextPaint.apply {
            color = Color.WHITE
            setShadowLayer(2f, 0f, 2f, -1073741824)
            style = Paint.Style.FILL
            strokeWidth = scaleDp(2f)
            textSize = 38f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        batteryArcPaint.apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = scaleDp(1f)
            isAntiAlias = true
        }

        batteryTextPaint.apply {
            color = Color.WHITE
            setShadowLayer(2f, 0f, 2f, -1073741824)
            textSize = 38f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        numeralTextPaint.apply {
            color = -1392508929
            setShadowLayer(2f, 0f, 2f, -1073741824)
            style = Paint.Style.FILL
            textSize = 38f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        secondsArcPaint.apply {
            color = 0x00FF00
            style = Paint.Style.STROKE
            isAntiAlias = true
        }

        highlightTextPaint.apply {
            color = Color.WHITE
            setShadowLayer(2f, 0f, 2f, -1073741824)
            style = Paint.Style.FILL
            textSize = 38f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }

        dateTextPaint.apply {
            color = Color.WHITE
            setShadowLayer(2f, 0f, 2f, -1073741824)
            style = Paint.Style.FILL
            textSize = 38f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }

        analogTextPaint.apply {
            color = Color.WHITE
            setShadowLayer(2f, 0f, 2f, -1073741824)
            style = Paint.Style.FILL
            textSize = 38f
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        digitalTextPaint.apply {
            color = Color.WHITE
            setShadowLayer(2f, 0f, 2f, -1073741824)
            style = Paint.Style.FILL
            textSize = 38f
            textAlign = Paint.Align.CENTER
            strokeWidth = scaleDp(1f)
            isAntiAlias = true
        }
        batteryTrackPaint.apply {
            color = 0x54FFFFFF
            style = Paint.Style.STROKE
            strokeWidth = scaleDp(1f)
            isAntiAlias = true
        }
        applyFont()
        buildInverseFilter()
        analogRenderer.textPaint = analogTextPaint
        digitalRenderer.textPaint = digitalTextPaint
        // initialized is set last, so if any earlier step throws, the next draw runs the whole
        // setup again.
        initialized = true
    }

    /**
     * Bitmap resources are decoded directly, and vectors are rasterized at their intrinsic size.
     * Any other drawable type, including a null from getDrawable, throws IllegalArgumentException.
     * A null from decodeResource becomes an exception at the !! in the callers.
     */
    private fun loadBitmap(resId: Int): Bitmap? {

        val bmp: Bitmap?
        val drawable = ContextCompat.getDrawable(context, resId)
        if (drawable is BitmapDrawable) {
            bmp = BitmapFactory.decodeResource(context.applicationContext.resources, resId)
        } else if (drawable is VectorDrawable) {
            bmp = vectorToBitmap(drawable)
        } else {
            throw IllegalArgumentException("unsupported drawable type")
        }
        return bmp
    }

    /**
     * Renders the vector into an ARGB_8888 bitmap of its intrinsic size, with bounds covering the
     * whole canvas so the drawing fills it.
     */
    private fun vectorToBitmap(drawable: VectorDrawable): Bitmap {
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight())
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Called once, from draw, with the first nonzero width. Battery icons are scaled to 7% of the
     * width (28 px square on a 400 px face), and their unscaled sources are recycled. Weather and
     * fitness icons keep their loaded size and are scaled at draw time through source and
     * destination rects.
     */
    private fun loadIcons(width: Int) {
        // load the icons

        val chargeIcon = loadBitmap(R.drawable.face_battery_phone)!!
        val chargeActIcon = loadBitmap(R.drawable.face_battery_phone_charging)!!
        val watchIcon = loadBitmap(R.drawable.face_battery_watch)!!
        val watchActIcon = loadBitmap(R.drawable.face_battery_watch_charging)!!
        complicationIcon = loadBitmap(R.drawable.face_fitness)!!

        val iconSize = (width * 0.07f).toInt()
        phoneIcon = Bitmap.createScaledBitmap(chargeIcon, iconSize, iconSize, false)
        phoneChargingIcon = Bitmap.createScaledBitmap(chargeActIcon, iconSize, iconSize, false)
        // The local watchIcon shadows the field, so this.watchIcon is needed to store the scaled
        // one. The local is the one recycled below.
        this.watchIcon = Bitmap.createScaledBitmap(watchIcon, iconSize, iconSize, false)
        watchChargingIcon = Bitmap.createScaledBitmap(watchActIcon, iconSize, iconSize, false)

        // build the ambient weather icon pack
        ambientWeatherIcons[WeatherIcon.clearDay] = loadBitmap(R.drawable.face_weather_clear_day_ambient)!!
        ambientWeatherIcons[WeatherIcon.clearNight] = loadBitmap(R.drawable.face_weather_clear_night_ambient)!!
        ambientWeatherIcons[WeatherIcon.rain] = loadBitmap(R.drawable.face_weather_rain_ambient)!!
        ambientWeatherIcons[WeatherIcon.snow] = loadBitmap(R.drawable.face_weather_snow_ambient)!!
        ambientWeatherIcons[WeatherIcon.sleet] = loadBitmap(R.drawable.face_weather_sleet_ambient)!!
        ambientWeatherIcons[WeatherIcon.wind] = loadBitmap(R.drawable.face_weather_wind_ambient)!!
        ambientWeatherIcons[WeatherIcon.fog] = loadBitmap(R.drawable.face_weather_fog_ambient)!!
        ambientWeatherIcons[WeatherIcon.cloudy] = loadBitmap(R.drawable.face_weather_cloudy_ambient)!!
        ambientWeatherIcons[WeatherIcon.partlyCloudyDay] = loadBitmap(R.drawable.face_weather_partly_cloudy_day_ambient)!!
        ambientWeatherIcons[WeatherIcon.partlyCloudyNight] = loadBitmap(R.drawable.face_weather_partly_cloudy_night_ambient)!!
        ambientWeatherIcons[WeatherIcon.none] = loadBitmap(R.drawable.face_weather_none_ambient)!!

        // build the active weather icon pack
        activeWeatherIcons[WeatherIcon.clearDay] = loadBitmap(R.drawable.face_weather_clear_day)!!
        activeWeatherIcons[WeatherIcon.clearNight] = loadBitmap(R.drawable.face_weather_clear_night)!!
        activeWeatherIcons[WeatherIcon.rain] = loadBitmap(R.drawable.face_weather_rain)!!
        activeWeatherIcons[WeatherIcon.snow] = loadBitmap(R.drawable.face_weather_snow)!!
        activeWeatherIcons[WeatherIcon.sleet] = loadBitmap(R.drawable.face_weather_sleet)!!
        activeWeatherIcons[WeatherIcon.wind] = loadBitmap(R.drawable.face_weather_wind)!!
        activeWeatherIcons[WeatherIcon.fog] = loadBitmap(R.drawable.face_weather_fog)!!
        activeWeatherIcons[WeatherIcon.cloudy] = loadBitmap(R.drawable.face_weather_cloudy)!!
        activeWeatherIcons[WeatherIcon.partlyCloudyDay] = loadBitmap(R.drawable.face_weather_partly_cloudy_day)!!
        activeWeatherIcons[WeatherIcon.partlyCloudyNight] = loadBitmap(R.drawable.face_weather_partly_cloudy_night)!!
        activeWeatherIcons[WeatherIcon.none] = loadBitmap(R.drawable.face_weather_none)!!

        // This rect, taken from the none icon, is the source rect for every weather icon, so each
        // weather drawable must have the same size to be drawn whole.
        val wSrc = activeWeatherIcons[WeatherIcon.none]!!
        weatherSrcRect.set(0, 0, wSrc.width, wSrc.height)

        complicationIcon?.let { iconSrcRect.set(0, 0, it.width, it.height) }

        chargeIcon.recycle()
        chargeActIcon.recycle()
        watchIcon.recycle()
        watchActIcon.recycle()
        // don't recycle activeWeatherIcons they will be needed to draw updates
        // don't recycle complicationIcon will be needed to draw updates
    }

    /**
     * Puts a filter built from saturationMatrix on inverseFilterPaint. Because preConcat places
     * brightenMatrix ahead of it, each color first gains 50 on R, G and B and is then reduced to
     * gray.
     */
    private fun buildInverseFilter() {
        val invertMatrix = ColorMatrix(
            floatArrayOf(
                -1f, 0f, 0f, 0f, 255f,
                0f, -1f, 0f, 0f, 255f,
                0f, 0f, -1f, 0f, 255f,
                0f, 0f, 0f, 1f, 0f
            )
        )

        val brightenMatrix = ColorMatrix(
            floatArrayOf(
                1f, 0f, 0f, 0f, 50f,
                0f, 1f, 0f, 0f, 50f,
                0f, 0f, 1f, 0f, 50f,
                0f, 0f, 0f, 1f, 0f
            )
        )
        val saturationMatrix = ColorMatrix()
        saturationMatrix.setSaturation(0f)
        saturationMatrix.preConcat(brightenMatrix)
        val newColorMatrix = ColorMatrix()
        newColorMatrix.setConcat(saturationMatrix, invertMatrix)
        val colorFilter = ColorMatrixColorFilter(saturationMatrix)
        inverseFilterPaint.colorFilter = colorFilter
    }

    private enum class ZoomDirection { BIGGER, SMALLER }

    /**
     * Sets the starting factor and posts the first zoomStep 20 ms later. drawNumerals uses
     * zoomFactor only while zooming is true.
     */
    private fun startZoom(dir: ZoomDirection) {
        zooming = true
        zoomFactor = when (dir) {
            ZoomDirection.BIGGER -> 0f
            ZoomDirection.SMALLER -> 1f
        }
        zoomHandler.postDelayed({ zoomStep(dir) }, 20)
    }

    /**
     * Does nothing without a cache. It clears any earlier pulse chain before starting a new one,
     * requests a frame at once so draw switches to the cached bitmap, and schedules the first
     * pulse after 90 ms.
     */
    private fun startBitmapRefresh() {
        val cache = bitmapCache ?: return
        awaitingBitmap = true
        cache.releaseBitmap(0)
        animationStartMillis = System.currentTimeMillis()
        pulseHandler.removeCallbacksAndMessages(null)
        invalidator.invalidate()
        pulseHandler.postDelayed({ pulseStep() }, pulseDelayMs)
    }

    private fun stopZoom() {
        zooming = false
    }

    /**
     * Linear map from percent to scale: 0 gives 0.7, 50 gives about 1.0125, and 100 gives about
     * 1.325.
     */
    fun percentToScale(pct: Int): Float {
        val s = 0.7f + 0.62500006f * (pct.toFloat() / 100f)
        return s
    }

    /**
     * Steps the factor by 0.1 every 20 ms, which takes about ten steps. Once the factor passes its
     * bound, zooming turns off. The last step still invalidates, so the final full or zero size
     * gets drawn. setAmbient(false) also clears zooming, which makes any posted step return at
     * once.
     */
    private fun zoomStep(dir: ZoomDirection) {
        if (!zooming) return
        val done: Boolean
        when (dir) {
            ZoomDirection.BIGGER -> {
                zoomFactor += 0.1f
                done = zoomFactor >= 1f
            }

            ZoomDirection.SMALLER -> {
                zoomFactor -= 0.1f
                done = zoomFactor <= 0f
            }
        }
        if (done) stopZoom()

        if (zooming) {
            zoomHandler.postDelayed({ zoomStep(dir) }, 20)
        }
        invalidator.invalidate()
    }

    /**
     * Clears all posted callbacks and stops if the cache is gone or the wait has ended. While the
     * cache reports slot 0 ready, it reposts itself every 90 ms and requests a frame. The first
     * time the slot is not ready, it clears awaitingBitmap so draw goes back to rendering the
     * face.
     */
    @Synchronized private fun pulseStep() {
        val cache = bitmapCache
        if (cache == null) {
            pulseHandler.removeCallbacksAndMessages(null)
            return
        }
        if (!awaitingBitmap) {
            pulseHandler.removeCallbacksAndMessages(null)
            return
        }
        if (cache.isBitmapReady(0)) {
            pulseHandler.postDelayed({ pulseStep() }, pulseDelayMs)
            invalidator.invalidate()
        } else {
            awaitingBitmap = false
        }
    }

    /**
     * In preview, sample values are drawn (2500 steps, rain, 70°), and the cached bitmap and goal
     * animation are never used. Settings are reread from options on every frame, so values given
     * through the public setters last only until the next draw.
     */
    fun draw(canvas: Canvas, width: Int, height: Int,
        rightNow: Calendar, options: Bundle, preview: Boolean) {

        if (!initialized) {
            initPaints()
        }

        // The clip path and the icons are built together, once, since both need a real width.
        if (clipPath == null && width > 0 && height > 0) {
            clipPath = Path().apply {
                addCircle(width / 2f, height / 2f, width / 2f, Path.Direction.CW)
            }
            loadIcons(width)
        }
        if (bitmapCache == null && width > 0 && height > 0) {
            bitmapCache = BitmapCache(context, width, height)
        }
        // While a refresh runs, the cached bitmap fills the frame and everything below is skipped.
        // A null bitmap ends the wait, and the face is drawn normally.
        if (awaitingBitmap && !preview) {
            val cached = bitmapCache?.getBitmap(0)
            if (cached != null) {
                canvas.drawBitmap(cached, 0f, 0f, null)
                return
            }
            awaitingBitmap = false
        }
        watchfaceScale = options.getFloat("watchfaceScale", 1f)
        dateDisplayScale = options.getFloat(dateScaleKey, 1f)
        twentyFourHour = options.getBoolean("twenty_four_hour_mode_bool", false)
        fitnessVisibility = ActiveAmbientSetting.get(
            options.getInt(
                "fitness_show_mode_int",
                ActiveAmbientSetting.OFF.value
            )
        )
        hourDotsState = ActiveAmbientState.get(
            options.getInt(
                "hour_dots_show_mode_int",
                ActiveAmbientState.OFF.value
            )
        )
        complicationEnabled = options.getBoolean("isComplicationEnabled", false)
        val newFontStem = options.getString("currentFontStem", FontStyle.FONT_0.stem)
        phonePercent = options.getInt("batteryLevel", 100)
        phoneCharging = options.getBoolean("mobile_is_charging_bool", false)
        dateVisibility = ActiveAmbientVisibility.get(
            options.getInt(
                "date_show_mode_int",
                ActiveAmbientVisibility.OFF.value
            )
        )
        val newShadowAlpha = options.getInt("shadow_opacity_int", 80)
        // Comparing first avoids resetting seven shadow layers on every frame.
        if (newShadowAlpha != shadowAlpha) {
            setShadowAlpha(newShadowAlpha)
        }
        setFaceStyle(
            FaceStyle.get(
                options.getInt("clock_style_int", FaceStyle.MINUTE_FORWARD.value)
            )
        )
        // The font reloads only when the stem changes. getString can return null, and then
        // setFontStem stores null while applyFont keeps the current typefaces.
        if (fontStem != newFontStem) {
            setFontStem(newFontStem)
        }
        // Bundle.getInt with no default returns 0 when the key is absent.
        colorMode = ColorMode.get(options.getInt("ambient_color_mode_int"))
        if (clipped) {
            canvas.clipPath(clipPath!!)
        }
        // Measured once: 15% of the height of "88" at the paint's current size. drawNumerals adds
        // it to lower the highlighted hour slightly.
        if (highlightShift == 0f) {
            highlightTextPaint.getTextBounds("88", 0, 2, textBounds)
            highlightShift = textBounds.height() * 0.15f
        }
        faceWidth = width
        faceHeight = height
        // On a 400 px tall face this is 160 px. The MINUTE_FORWARD branch changes it briefly and
        // then restores it.
        dialRadius = height * 0.4f
        animationsEnabled = options.getBoolean("animations_enabled_bool", true)
        // Three backgrounds: the full color style in active mode, the sampled style pixel under a
        // dark overlay in ambient COLOR mode, and plain black otherwise or when no style is set.
        if (height != 0) {
            if (colorStyle != null) {
                if (!ambient) {
                    canvas.drawPaint(colorStyle!!.getStyleAsPaint(height))
                    applyPrimaryColor(primaryColor)
                    applyAccentColor(accentColor)
                    timeTextPaint.setShadowLayer(2f, 0f, 2f, shadowColor)
                } else if (colorMode == ColorMode.COLOR) {
                    canvas.drawColor(colorStylePixel)
                    // draw a dark overlay to darken the background
                    canvas.drawColor(if (preview) 0x44000000 else 0x55000000)
                    applyPrimaryColor(primaryColor)
                    applyAccentColor(accentColor)
                    timeTextPaint.setShadowLayer(0f, 0f, 0f, 0)
                } else {
                    canvas.drawColor(Color.BLACK)
                    // persist = false paints in white but keeps the stored colors, which the next
                    // active frame restores.
                    applyPrimaryColor(Color.WHITE, persist = false)
                    applyAccentColor(Color.WHITE, persist = false)
                    timeTextPaint.setShadowLayer(0f, 0f, 0f, 0)
                }
            } else {
                canvas.drawColor(Color.BLACK)
            }
        } else {
            canvas.drawColor(Color.BLACK)
        }

        centerX = width / 2f
        centerY = height / 2f

        phoneBatteryMode = ActiveAmbientMode.get(
            options.getInt(
                "batt_phone_mode_int",
                ActiveAmbientMode.OFF.value
            )
        )
        watchBatteryMode = ActiveAmbientMode.get(
            options.getInt(
                "batt_watch_mode_int",
                ActiveAmbientMode.OFF.value
            )
        )
        batteryIconStyle =
            IconStyle.get(options.getInt("batt_display_mode_int", IconStyle.ICON.value))
        // Phone and watch modes are combined by different state machines for ambient and active,
        // and the result decides which gauges are drawn.
        val effectiveBatteryMode = if (ambient) {
            AmbientBattModeMachine.combine(phoneBatteryMode, watchBatteryMode)
        } else {
            ActiveBattModeMachine.combine(phoneBatteryMode, watchBatteryMode)
        }
        val batteryVisible = effectiveBatteryMode != NotifyTarget.OFF
        // When gauges are shown, the date text shrinks as its scale grows: a dateDisplayScale of
        // 0.7 gives 1.0, 1 gives 0.904, and 1.325 gives 0.8.
        batteryScale = if (batteryVisible) {
            -0.32f * dateDisplayScale + 1.224f
        } else {
            1f
        }
        val showDate = when (dateVisibility) {
            ActiveAmbientVisibility.BOTH -> true
            ActiveAmbientVisibility.AMBIENT -> ambient
            ActiveAmbientVisibility.ACTIVE -> !ambient
            else -> false
        }
        if (showDate) {
            // With no stored value, getInt returns 0.
            dateTimeInfo = DateTimeInfo.get(options.getInt("date_display_enum_int"))
            drawDate(canvas, rightNow, batteryVisible)
        }

        val weatherShowMode = options.getInt("weather_show_mode_int", DisplayMode.OFF.value)
        val showWeather = when (weatherShowMode) {
            DisplayMode.BOTH.value -> true
            DisplayMode.AMBIENT.value -> ambient
            DisplayMode.ACTIVE.value -> !ambient
            else -> false
        }

        val fitness = when {
            preview -> 2500
            else -> options.getInt("fitness_number_of_steps_int", 0)
        }

        // Every metric except GOAL gives -1, which selects the number-only layout in drawFitness.
        val goal = when (options.getInt("fitness_type_int", FitnessMetric.STEPS.value)) {
            FitnessMetric.GOAL.value -> options.getInt("fitness_goal_int", 10000)
            else -> -1
        }
        // With goal -1, any count that is not negative passes this test, but the goal > 0 check
        // keeps the animation to goal mode. Falling below the goal drops any deferred refresh.
        if (fitness >= goal) {
            if (goal > 0 && !preview && !awaitingBitmap) {
                val nowMillis = System.currentTimeMillis()
                val storedStart = options.getLong("last_fitness_animation_long", 0L)
                // The later of the two times wins, so a larger value passed in options is honored
                // even when this instance's own value is still 0.
                if (storedStart > lastFitnessAnimationMillis) {
                    lastFitnessAnimationMillis = storedStart
                }
                if (nowMillis > lastFitnessAnimationMillis) {
                    val offsetNow = TimeZone.getDefault().getOffset(nowMillis)
                    // Finds the next 00:01 local time. nowMillis minus (nowMillis % dayMillis) is
                    // the start of the UTC day, and subtracting the zone offset moves that to
                    // local midnight. For example, at offset +2h and 10:00 UTC (12:00 local), this
                    // gives 22:01 UTC of the previous day, which is 00:01 local today. That is
                    // before now, so a day is added and the result is 00:01 local tomorrow. Just
                    // after local midnight, while UTC is still on the previous date, two are.
                    var candidate = nowMillis - (nowMillis % dayMillis) - offsetNow + minuteMillis
                    while (candidate < nowMillis) {
                        candidate += dayMillis
                    }
                    lastFitnessAnimationMillis = candidate
                    // Saved in the preferences file named after the package.
                    val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                    prefs.edit().putLong("last_fitness_animation_long", lastFitnessAnimationMillis).apply()
                    // In active mode the refresh starts now. In ambient mode it waits for
                    // setAmbient(false).
                    if (!ambient) {
                        startBitmapRefresh()
                    } else {
                        fitnessRefreshPending = true
                    }
                }
            }
        } else {
            fitnessRefreshPending = false
        }
        // drawFitness reports whether it drew anything, and weather uses that to share the row.
        val fitnessVisible = drawFitness(canvas, showWeather, fitness, goal,
            isForDatePass = showDate && batteryVisible)
        secondsTicker = options.getBoolean("show_seconds_ticker_bool")
        when (faceStyle) {
            FaceStyle.MINUTE_FORWARD -> {
                // With the seconds arc on the rim, the numerals move slightly inward: on a 400 px
                // face the radius is 157 px instead of 160. dialRadius is restored right after,
                // because drawBattery later uses it.
                if (!ambient && secondsTicker) {
                    dialRadius = height * 0.3925f
                }
                // drawNumerals subtracts handOffset, so this negative value lowers each numeral by
                // 0.03 of the width (12 px at 400) to center the text on its point.
                handOffset = -0.03f * width
                drawNumerals(canvas, rightNow)
                dialRadius = height * 0.4f
                // drawMinutes raises the digits by half of this offset, 9 px on a 400 px face.
                handOffset = 0.045f * width
                val isForDatePass = showDate && batteryVisible
                drawMinutes(canvas, rightNow, isForDatePass, fitnessVisible || showWeather)
                if (!ambient) {
                    if (secondsTicker) {
                        drawSecondsArc(canvas, rightNow)
                    }
                }
            }
            FaceStyle.DIGITAL -> {
                digitalRenderer.is24Hour = twentyFourHour
                // For example, a 400 px canvas at unit scales gives 86 px digits.
                digitalRenderer.textPaint!!.textSize = canvas.width * 0.215f * watchfaceScale * fontWidthScale

                digitalRenderer.drawTime(canvas, rightNow, width, height)
                if (!ambient && options.getBoolean("show_seconds_ticker_bool")) {
                    drawSecondsArc(canvas, rightNow)
                }
            }
            else -> {
                // Analog styles are drawn only on a clipped renderer.
                if (clipped) {
                    drawAnalogFace(canvas, width, height, rightNow, options)
                }
            }
        }
        if (batteryVisible) {
            // The default gauge text is 5% of the width. The single-gauge percent layout overrides
            // it with 6%.
            batteryTextPaint.textSize = 0.05f * width
            drawBattery(canvas, effectiveBatteryMode)
        }

        val currentCondition = if (preview) {
            WeatherIcon.rain
        } else {
            WeatherIcon.get(
                options.getInt(
                    "weather_current_icon_int",
                    WeatherIcon.none.value
                )
            )
        }
        if (showWeather) {
            val showTemp = options.getBoolean("weather_show_temp_bool", false)
            // A missing temperature string falls back to "--" through the elvis operator. Without
            // showTemp the string is never drawn.
            val wTemp = when {
                showTemp -> when {
                    preview -> "70°"
                    else -> options.getString("weather_current_temp+string", "--")
                }
                else -> "--"
            } ?: "--"
            // This local shadows the outer showDate and passes only the case where the date shares
            // space with battery gauges.
            val showDate = showDate && batteryVisible
            drawWeather(canvas, currentCondition, showTemp, wTemp, showDate, fitnessVisible)
        }
    }

    /**
     * The highlight flag is reset on each call and set only for ANALOG_FILLED. Other face styles
     * draw nothing here. Text size is width × 0.07 × watchfaceScale × analogScale, and rightNow
     * must be non-null for the two analog styles.
     */
    fun drawAnalogFace(canvas: Canvas, width: Int, height: Int,
        rightNow: Calendar?, options: Bundle?) {
        analogRenderer.highlighted = false
        when (faceStyle) {
            FaceStyle.ANALOG_FILLED, FaceStyle.ANALOG -> {
                if (faceStyle == FaceStyle.ANALOG_FILLED) analogRenderer.highlighted = true
                analogRenderer.isSecondHandEnabled = secondsTicker
                analogRenderer.is24Hour = twentyFourHour

                analogRenderer.textPaint!!.textSize = canvas.width * dateTextScale * watchfaceScale * analogScale
                analogRenderer.draw(canvas, rightNow!!, width, height)
            }
            else -> {}
        }
    }

    /**
     * Ambient time text is drawn as a round-joined outline, and active text is drawn filled.
     * Leaving ambient cancels a running zoom. A fitness refresh deferred during ambient starts
     * only on the ambient-to-active change, and only if the cache has slot 0 loaded.
     */
    fun setAmbient(ambient: Boolean) {
        val wasAmbient = this.ambient
        this.ambient = ambient
        if (ambient) {
            timeTextPaint.style = Paint.Style.STROKE
            timeTextPaint.strokeJoin = Paint.Join.ROUND
        } else {
            zooming = false
            timeTextPaint.style = Paint.Style.FILL
        }
        digitalRenderer.isAmbient = ambient
        analogRenderer.isAmbient = ambient
        // run the fitness animation that was deferred while in ambient mode
        if (wasAmbient && !this.ambient && fitnessRefreshPending) {
            fitnessRefreshPending = false
            val cache = bitmapCache
            if (cache != null && cache.isLoaded(0)) {
                startBitmapRefresh()
            }
        }
    }

    /**
     * Renders the style into a 100×100 bitmap and samples pixel (50, 25) as the ambient COLOR
     * background. Active frames draw the full style at the face height instead.
     */
    fun setColorStyle(style: ColorStyle) {
        colorStyle = style
        val styleAsPaint = style.getStyleAsPaint(100)
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawPaint(styleAsPaint)
        // sample one pixel of the style as the ambient background color
        colorStylePixel = bitmap.getPixel(50, 25)
    }

    /**
     * draw calls this on every frame from the options, so an equal style returns at once.
     */
    fun setFaceStyle(mode: FaceStyle) {
        if (faceStyle == mode) {
            return
        }
        faceStyle = mode
    }

    fun setDateTimeInfo(dateDisplayMode: DateTimeInfo) {
        dateTimeInfo = dateDisplayMode
    }

    fun setFontStem(fontStem: String?) {
        this.fontStem = fontStem
        applyFont()
    }

    /**
     * Converts the percent with percentToScale. draw overwrites the value from options on the next
     * frame.
     */
    fun setDateDisplayScale(pct: Int) {
        dateDisplayScale = percentToScale(pct)
    }

    /**
     * SRC_IN tints every icon drawn with iconPaint to this color and keeps the icon's alpha shape.
     * persist = false changes the paints without touching the stored primaryColor.
     */
    fun applyPrimaryColor(color: Int, persist: Boolean = true) {
        if (persist) {
            primaryColor = color
        }
        timeTextPaint.color = color
        dateTextPaint.color = color
        highlightTextPaint.color = color
        batteryTextPaint.color = color
        batteryArcPaint.color = color
        val filter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        iconPaint.colorFilter = filter
    }

    /**
     * The accent also colors the divider line in drawDayAndDate, which is drawn with
     * secondsArcPaint.
     */
    fun applyAccentColor(color: Int, persist: Boolean = true) {
        if (persist) {
            accentColor = color
        }
        numeralTextPaint.color = color
        secondsArcPaint.color = color
    }

    fun setTwentyFourHour(enabled: Boolean) {
        twentyFourHour = enabled
    }

    /**
     * draw replaces this from the options bundle on every frame.
     */
    fun setColorMode(mode: ColorMode) {
        colorMode = mode
    }

    /**
     * Percents are fetched from batterySource only for the devices the mode includes, and fall
     * back to 100 without a source. The four layouts cover single or dual gauges, each as
     * ring-around-icon or icon plus percent text. Any other icon style draws nothing.
     */
    private fun drawBattery(canvas: Canvas, effectiveBatteryMode: NotifyTarget) {

        if (effectiveBatteryMode == NotifyTarget.BOTH || effectiveBatteryMode == NotifyTarget.PHONE) {
            phonePercent = batterySource?.getBatteryLevel(NotifyTarget.PHONE) ?: 100
        }
        if (effectiveBatteryMode == NotifyTarget.BOTH || effectiveBatteryMode == NotifyTarget.WATCH) {
            watchPercent = batterySource?.getBatteryLevel(NotifyTarget.WATCH) ?: 100
        }

        val batteryRadius = faceWidth * 0.08f
        val cx = faceWidth * 0.5f
        // The gauge center sits below the middle: on a 400 px face at scale 1, 200 + 160 × 0.62 −
        // 8 = 291.2 px. The gauge radius is 32 px and the stroke 4 px.
        val cy = centerY + dialRadius * 0.62f * watchfaceScale - faceWidth * 0.02f
        val stroke = faceWidth * 0.01f
        val phoneAmbientCharging = batterySource?.getIsCharging() ?: false
        if (effectiveBatteryMode != NotifyTarget.BOTH && batteryIconStyle == IconStyle.ICON)
        {
            val icon: Bitmap
            var pct: Int
            // Phone icons take their charging variant from the mobile_is_charging option, and
            // watch icons take theirs from batterySource.getIsCharging().
            if (effectiveBatteryMode == NotifyTarget.PHONE && phoneCharging) {
                icon = phoneChargingIcon!!
                pct = phonePercent
                canvas.drawBitmap(icon, cx - icon.width / 2f, cy - icon.height / 2f, iconPaint)
            } else if (effectiveBatteryMode == NotifyTarget.PHONE) {
                icon = phoneIcon!!
                pct = phonePercent
                canvas.drawBitmap(icon, cx - icon.width / 2f, cy - icon.height / 2f, iconPaint)
            } else if (effectiveBatteryMode == NotifyTarget.WATCH && phoneAmbientCharging) {
                icon = watchChargingIcon!!
                pct = watchPercent
                canvas.drawBitmap(icon, cx - icon.width / 2f, cy - icon.height / 2f, iconPaint)
            } else {
                icon = watchIcon!!
                pct = watchPercent
                canvas.drawBitmap(icon, cx - icon.width / 2f, cy - icon.height / 2f, iconPaint)
            }
            // The ring has radius 0.9 × batteryRadius − stroke around the icon, 24.8 px on a 400
            // px face. The track is a full circle, and the level sweeps 3.6° per percent from the
            // top, so 75% draws 270°.
            arcRect.set(cx - batteryRadius * 0.9f + stroke, cy - batteryRadius * 0.9f + stroke, cx + batteryRadius * 0.9f - stroke, cy + batteryRadius * 0.9f - stroke)
            canvas.drawArc(arcRect, -90f, 360f, false, batteryTrackPaint)
            canvas.drawArc(arcRect, -90f, 3.6f * pct, false, batteryArcPaint)
        } else if (effectiveBatteryMode != NotifyTarget.BOTH && batteryIconStyle == IconStyle.ICON_AND_PCT) {
            // Spacing uses phoneIcon's width even when a watch icon is drawn, which works because
            // loadIcons scales all four battery icons to one size.
            batteryTextPaint.textSize = faceWidth * 0.06f
            val pct = if (effectiveBatteryMode == NotifyTarget.PHONE) phonePercent else watchPercent
            val str = "$pct%"
            batteryTextPaint.getTextBounds(str, 0, str.length, textBounds)
            val half = (textBounds.width() / 2f)
            val x = cx - (half + phoneIcon!!.width * 0.2f)
            val y = cy + textBounds.height() * 0.25f
            val icon: Bitmap = if (effectiveBatteryMode == NotifyTarget.PHONE && phoneCharging) phoneChargingIcon!!
            else if (effectiveBatteryMode == NotifyTarget.PHONE) phoneIcon!!
            else if (effectiveBatteryMode == NotifyTarget.WATCH && phoneAmbientCharging) watchChargingIcon!!
            else watchIcon!!
            val iconX = x - icon.width / 2f
            val iconY = y - batteryRadius / 3f
            canvas.drawBitmap(icon, iconX, iconY - icon.height / 2f, iconPaint)
            val textCx = x + phoneIcon!!.width * 1.6f
            val textY = y - textBounds.height() * 0.25f
            canvas.drawText(str, textCx, textY, batteryTextPaint)
        } else if (effectiveBatteryMode == NotifyTarget.BOTH && batteryIconStyle == IconStyle.ICON) {
            val icon = if (phoneCharging) phoneChargingIcon!! else phoneIcon!!
            var x = cx - batteryRadius - icon.width / 2f
            canvas.drawBitmap(icon, x, cy - icon.height / 2f, iconPaint)
            val pct = phonePercent
            // The rect runs from cx − 1.9r + stroke to cx − 0.1r − stroke, so the ring is centered
            // on cx − batteryRadius, the phone icon's center, with the same radius as the single
            // ring. The watch ring below mirrors it at cx + batteryRadius.
            arcRect.set(cx - batteryRadius - batteryRadius * 0.9f + stroke, cy - batteryRadius * 0.9f + stroke, cx - stroke - batteryRadius * (1 - 0.9f), cy + batteryRadius * 0.9f - stroke)
            canvas.drawArc(arcRect, -90f, 360f, false, batteryTrackPaint)
            canvas.drawArc(arcRect, -90f, 3.6f * pct, false, batteryArcPaint)

            val icon2 = if (phoneAmbientCharging) watchChargingIcon!! else watchIcon!!
            x = cx + batteryRadius - icon2.width / 2f
            canvas.drawBitmap(icon2, x, cy - icon2.height / 2f, iconPaint)

            arcRect.set(cx + stroke + batteryRadius * (1 - 0.9f), cy - batteryRadius * 0.9f + stroke, cx + batteryRadius + batteryRadius * 0.9f - stroke, cy + batteryRadius * 0.9f - stroke)
            canvas.drawArc(arcRect, -90f, 360f, false, batteryTrackPaint)
            canvas.drawArc(arcRect, -90f, 3.6f * watchPercent, false, batteryArcPaint)

        } else if (effectiveBatteryMode == NotifyTarget.BOTH && batteryIconStyle == IconStyle.ICON_AND_PCT) {
            val icon1 = if (phoneCharging) phoneChargingIcon!! else phoneIcon!!
            var x = cx - batteryRadius - icon1.width / 2f + stroke
            val y = cy - batteryRadius / 3f
            canvas.drawBitmap(icon1, x, y - icon1.height / 2f, iconPaint)

            var s = "$phonePercent%"
            x = cx - batteryRadius + stroke
            canvas.drawText(s, x, cy + batteryRadius * 0.73f, batteryTextPaint)

            val icon2 = if (phoneAmbientCharging) watchChargingIcon!! else watchIcon!!
            x = cx + batteryRadius - icon2.width / 2f - stroke
            canvas.drawBitmap(icon2, x, cy - batteryRadius / 3f - icon2.height / 2f, iconPaint)

            s = "$watchPercent%"
            canvas.drawText(s, cx + batteryRadius - stroke, cy + batteryRadius * 0.73f, batteryTextPaint)
        }
    }

    /**
     * Zero until draw first measures it; see draw.
     */
    private var highlightShift = 0f
    // draw numerals at the 12 hours
    private fun drawNumerals(canvas: Canvas, rightNow: Calendar) {
        var angle = -90

        if (zooming) {
            numeralTextPaint.textSize = canvas.width * 0.105f * watchfaceScale * fontWidthScale * zoomFactor
        } else {
            numeralTextPaint.textSize = canvas.width * 0.105f * watchfaceScale * fontWidthScale
        }
        highlightTextPaint.textSize = canvas.width * 0.11f * watchfaceScale * fontWidthScale
        var h = rightNow.get(Calendar.HOUR)

        for (i in 0..11) { // place the 12 hour numerals in a circle around the center
            val rads = angle * Math.PI / 180.0
            val x = centerX + dialRadius * watchfaceScale * cos(rads)
            val y = centerY + dialRadius * watchfaceScale * sin(rads)
            var drawValue = i
            if (i == 0 && !twentyFourHour) {
                drawValue = 12
            }
            if (showPmMarker(rightNow)) {
                drawValue += 12
            }
            var str = drawValue.toString()
            if (drawValue < 10 && twentyFourHour) {
                str = "0$str"
            }
            // Calendar.HOUR runs 0–11, so h == i picks the label for the current hour, which is
            // always drawn with the larger highlight paint.
            val isHighlighted = (h == i) || (i == 0 && h == 12)
            // Other hours follow hourDotsState. In ambient mode, when not zooming, they show a dot
            // if dots are enabled for ambient and are hidden otherwise. In active mode, or while
            // zooming, they show a dot if dots are enabled for active and the number otherwise.
            val draw = if (!isHighlighted) {
                if (!zooming && ambient) {
                    if (hourDotsState == ActiveAmbientState.AMBIENT || hourDotsState == ActiveAmbientState.BOTH) {
                        str = "·"
                        true
                    } else {
                        false
                    }
                }
                else { // active mode
                    if (hourDotsState == ActiveAmbientState.ACTIVE || hourDotsState == ActiveAmbientState.BOTH) {
                        str = "·"
                    }
                    true
                }
            } else true
            if (draw) {
                val paint = if (isHighlighted) highlightTextPaint else numeralTextPaint
                val offset = if (isHighlighted) highlightShift else 0f
                canvas.drawText(str, x.toFloat(),
                    y.toFloat() + numeralOffset * watchfaceScale - handOffset + offset,
                    paint)
            }
            angle += 30
        }
    }

    private var numeralOffset = 0f

    /**
     * Only 24-hour mode shifts the labels to 12–23 for PM.
     */
    private fun showPmMarker(calendar: Calendar): Boolean {
        if (!twentyFourHour) return false
        return calendar.get(Calendar.AM_PM) == Calendar.PM
    }

    /**
     * Digits shrink to 75% when the complication is enabled, and by a further 7.5% when the date,
     * battery gauges and a fitness or weather row all compete for space. On a 400 px face at unit
     * scales the base size is 130 px.
     */
    private fun drawMinutes(canvas: Canvas, rightNow: Calendar, isForDatePass: Boolean,
        isForFitnessPass: Boolean) {

        val cx = centerX
        val cy = centerY - handOffset * 0.5f
        val minutes = rightNow.get(Calendar.MINUTE)
        minuteScale = if (complicationEnabled) 0.75f else 1f
        timeTextPaint.textSize = if (isForDatePass && isForFitnessPass)
            canvas.width * 0.325f * watchfaceScale * fontWidthScale * minuteScale * 0.925f
        else
            canvas.width * 0.325f * watchfaceScale * fontWidthScale * minuteScale
        val timeString = "${tensDigit(minutes)}${onesDigit(minutes)}"

        // Measured after the size is set. Adding half the height of "0" to the baseline centers
        // the digits vertically on yOffset.
        timeTextPaint.getTextBounds("0", 0, 1, textBounds)
        val textHeight : Float = textBounds.height().toFloat()

        // Sharing space with the date raises the digits by 0.8 × subtitleOffset of the width, 20.8
        // px on a 400 px face.
        val yOffset = (if (isForDatePass) cy - (canvas.width * subtitleOffset) * 0.8f else cy) +
            letterSpacingOffset * faceWidth
        canvas.drawText(timeString, cx, yOffset + textHeight / 2f, timeTextPaint)
    }

    /**
     * Shows seconds as two digits, for example "05", in the date slot with the date's text size.
     */
    private fun drawSeconds(canvas: Canvas, rightNow: Calendar, isForBattery: Boolean) {
        var y = centerY + dialRadius * 0.5f
        if (isForBattery) y -= (faceWidth * subtitleOffset)
        val x = faceWidth * 0.5f
        dateTextPaint.textSize = canvas.width * dateTextScale * watchfaceScale * dateDisplayScale * batteryScale
        val secondsData = rightNow.get(Calendar.SECOND)
        var timeShown = secondsData.toString()
        if (secondsData < 10) {
            timeShown = "0$timeShown"
        }

        canvas.drawText(timeShown, x, y, dateTextPaint)
    }

    /**
     * The sweep grows 6° per second plus 0.006° per millisecond, reaching 360° at a full minute,
     * so 15.5 s gives 93°. Insetting the rect by half the stroke keeps the stroke inside the face.
     */
    private fun drawSecondsArc(canvas: Canvas, rightNow: Calendar) {
        val secondsSweep = 6f * rightNow.get(Calendar.SECOND) + 0.006f * rightNow.get(Calendar.MILLISECOND)
        val gaugeStroke = faceWidth * 0.02f
        secondsArcPaint.strokeWidth = gaugeStroke
        if (secondsArcRect == null) {
            val stroke = gaugeStroke / 2f
            secondsArcRect = RectF(stroke, stroke, faceWidth - stroke, faceHeight - stroke)
        }
        canvas.drawArc(secondsArcRect!!, -90f, secondsSweep, false, secondsArcPaint)
    }

    /**
     * 7% of the canvas width. It is the base size for the date line and for the analog face's
     * numerals.
     */
    private val dateTextScale = 0.07f

    /**
     * Day-only, day-plus-date and seconds modes go to their own helpers. The remaining modes show
     * AM/PM or the formatted date, centered on the slot half a dial radius below center and raised
     * by subtitleOffset when gauges are shown.
     */
    private fun drawDate(canvas: Canvas, rightNow: Calendar, isForBattery: Boolean) {
        if (dateTimeInfo == DateTimeInfo.DAYONLY) {
            drawDayOfWeek(canvas, rightNow, isForBattery)
            return
        }
        if (dateTimeInfo == DateTimeInfo.BOTH ||
            dateTimeInfo == DateTimeInfo.DOTW_DATE) {
            drawDayAndDate(canvas, rightNow, isForBattery)
            return
        }
        if (dateTimeInfo == DateTimeInfo.SECONDS) {
            drawSeconds(canvas, rightNow, isForBattery)
            return
        }
        var y = centerY + dialRadius * 0.5f
        if (isForBattery) y -= (faceWidth * subtitleOffset)

        val x = faceWidth * 0.5f
        dateTextPaint.textSize = canvas.width * dateTextScale * watchfaceScale * dateDisplayScale * batteryScale
        val dateData =
            if (dateTimeInfo == DateTimeInfo.AMPM) {
                if (rightNow[Calendar.AM_PM] == Calendar.AM) "AM" else "PM"
            } else {
                val formatted = dateFormat!!.format(rightNow.time).uppercase(Locale.getDefault())
                trimTrailingDot(formatted)
            }

        canvas.drawText(dateData, x, y, dateTextPaint)
    }

    /**
     * BOTH shows AM/PM next to the date, and DOTW_DATE shows the weekday next to it, with a thin
     * accent-colored divider line between the two.
     */
    private fun drawDayAndDate(canvas: Canvas, rightNow: Calendar, isForBattery: Boolean) {
        val centerY = centerY + dialRadius * 0.5f * secondaryScale
        val y = if (isForBattery) centerY - (faceWidth * subtitleOffset) else centerY
        val cx = faceWidth * 0.5f
        dateTextPaint.textSize = canvas.width * dateTextScale * watchfaceScale * dateDisplayScale * batteryScale
        var timeInfo = if (rightNow[Calendar.AM_PM] == Calendar.AM) "AM" else "PM"
        if (dateTimeInfo == DateTimeInfo.DOTW_DATE ||
            dateTimeInfo == DateTimeInfo.SECONDS) {
            timeInfo = trimTrailingDot(dayOfWeekFormat!!.format(rightNow.time).uppercase(Locale.getDefault()))
        }
        val dateData = trimTrailingDot(dateFormat!!.format(rightNow.time).uppercase(Locale.getDefault()))
        val combined = timeInfo + dateData

        val divWidth = faceWidth * 0.005f
        val margin = 20f * dateDisplayScale * batteryScale
        // shrink the text until both parts fit in 40% of the face width
        dateTextPaint.getTextBounds(combined, 0, combined.length, textBounds)
        // Shrinks the text 1 px at a time until both parts together fit within 40% of the face
        // width, 160 px on a 400 px face.
        while (textBounds.width().toFloat() / faceWidth > 0.4f) {
            dateTextPaint.textSize -= 1f
            dateTextPaint.getTextBounds(combined, 0, combined.length, textBounds)
        }
        // Starts at the left edge of the whole group (text, divider and margins) so the group is
        // centered on cx. Each part is then drawn at its own center, because the paint is
        // center-aligned.
        var x = cx - (textBounds.width() + divWidth + 1.8f * margin) / 2f

        dateTextPaint.getTextBounds(timeInfo, 0, timeInfo.length, textBounds)
        x += textBounds.width() / 2f // timeInfo
        canvas.drawText(timeInfo, x, y, dateTextPaint)
        x += textBounds.width() / 2f + margin // timeInfo

        // drawSecondsArc sets its own stroke width on every call, so borrowing this paint for the
        // divider does not affect the arc.
        secondsArcPaint.strokeWidth = divWidth
        canvas.drawLine(x, y - textBounds.height() - margin * 0.1f, x, y + margin * 0.2f, secondsArcPaint)
        dateTextPaint.getTextBounds(dateData, 0, dateData.length, textBounds)
        canvas.drawText(dateData, x + (textBounds.width() / 2f + margin * 0.8f + divWidth), y, dateTextPaint)
    }

    /**
     * Draws the weekday abbreviation alone in the date slot.
     */
    private fun drawDayOfWeek(canvas: Canvas, rightNow: Calendar, isForBattery: Boolean) {
        val y =
            if (isForBattery) (centerY + dialRadius * 0.5f) - (faceWidth * subtitleOffset) else centerY + dialRadius * 0.5f

        val x = faceWidth * 0.5f
        dateTextPaint.textSize = canvas.width * dateTextScale * watchfaceScale * dateDisplayScale * batteryScale
        val dotw = dayOfWeekFormat!!.format(rightNow.time).uppercase(Locale.getDefault())
        val cleaned = trimTrailingDot(dotw)

        canvas.drawText(cleaned, x, y, dateTextPaint)
    }

    /**
     * Returns false and draws nothing when fitness is hidden for the current mode. The row sits
     * 24% of the width from the top, and drops by half of subtitleOffset when the date does not
     * share space with gauges. With a goal, the icon gets a progress ring. Without one, the count
     * is drawn beside the icon, or under it when weather shares the row.
     */
    private fun drawFitness(canvas: Canvas, showingWeather: Boolean, fitness: Int, goal: Int,
        isForDatePass: Boolean): Boolean {
        if (fitnessVisibility == ActiveAmbientSetting.OFF ||
            (ambient && fitnessVisibility == ActiveAmbientSetting.ACTIVE) ||
            (!ambient && fitnessVisibility == ActiveAmbientSetting.AMBIENT)) {
            return false
        }
        var y = faceWidth * 0.24f
        if (!isForDatePass) y += faceWidth * subtitleOffset * 0.5f
        val radius = if (goal == -1) faceWidth * 0.05f else faceWidth * 0.045f
        val str = when {
            // Counts of 10000 and above become thousands with one decimal: 12345 gives
            // rint(123.45) = 123, shown as "12.3K".
            fitness < 10000 -> "$fitness"
            else -> "${Math.rint(fitness / 100.0) / 10.0}K"
        }
        // The horizontal center is taken as half the height. With weather also shown, fitness
        // moves right by 7.5% of the width and weather moves left by the same amount.
        var x = faceHeight * 0.5f + if (showingWeather) faceWidth * 0.075f else 0f

        if (goal == -1) {
            if (showingWeather) {
                batteryTextPaint.textSize = faceWidth * 0.05f
                batteryTextPaint.getTextBounds(str, 0, str.length, textBounds)
                y -= textBounds.height() / 2f
            } else {
                batteryTextPaint.textSize = faceWidth * 0.06f
                batteryTextPaint.getTextBounds(str, 0, str.length, textBounds)
                x -= textBounds.width() / 2f + radius * 0.5f
            }
        }

        complicationIcon?.let { icon ->
            destRect.set(
                (x - radius).toInt(),
                (y - radius).toInt(),
                (x + radius).toInt(),
                (y + radius).toInt()
            )
            canvas.drawBitmap(icon, iconSrcRect, destRect, iconPaint)

        }
        if (goal == -1) {
            if (showingWeather) {
                canvas.drawText(str, x, y + radius * 1.6f, batteryTextPaint)
            } else {
                x += radius * 2.5f
                canvas.drawText(str, x, y + radius * 0.25f, batteryTextPaint)
            }
        } else {
            // The fill is capped at a full circle, so 7500 of 10000 sweeps 270° and any count over
            // the goal sweeps 360°.
            var percent = fitness * 1f / goal
            if (percent > 1f) {
                percent = 1f
            }
            val fitnessFrameRadius = faceWidth * 0.06f
            arcRect.set(x - fitnessFrameRadius, y - fitnessFrameRadius, x + fitnessFrameRadius, y + fitnessFrameRadius)
            canvas.drawArc(arcRect, -90f, 360f, false, batteryTrackPaint)
            canvas.drawArc(arcRect, -90f, percent * 360f, false, batteryArcPaint)
        }
        return true
    }

    /**
     * Mirrors drawFitness: the same row and radius, moved left when fitness is shown, with the
     * temperature under the icon when sharing the row and beside it otherwise.
     */
    private fun drawWeather(canvas: Canvas, condition: WeatherIcon, showTemp: Boolean, temp: String,
        isForDatePass: Boolean, fitnessVisible: Boolean) {
        var x = faceHeight * 0.5f
        if (fitnessVisible) x -= faceWidth * 0.075f
        var y = faceWidth * 0.24f
        if (!isForDatePass) y += faceWidth * subtitleOffset * 0.5f
        val radius = faceWidth * 0.05f
        // A condition with no loaded icon gives null, and then only the temperature is drawn.
        val icon = (if (ambient) ambientWeatherIcons else activeWeatherIcons)[condition]
        if (showTemp) {
            if (fitnessVisible) {
                batteryTextPaint.textSize = faceWidth * 0.05f
                batteryTextPaint.getTextBounds(temp, 0, temp.length, textBounds)
                y -= textBounds.height() / 2f
            } else {
                batteryTextPaint.textSize = faceWidth * 0.06f
                batteryTextPaint.getTextBounds(temp, 0, temp.length, textBounds)
                x -= textBounds.width() / 2f + radius * 0.25f
            }
        }
        if (icon != null) {
            destRect.set(
                (x - radius).toInt(),
                (y - radius).toInt(),
                (x + radius).toInt(),
                (y + radius).toInt()
            )
            canvas.drawBitmap(icon, weatherSrcRect, destRect, iconPaint)
        }
        if (showTemp) {
            val textOffset: Float
            if (fitnessVisible) {
                textOffset = radius * 1.6f
            } else {
                x += radius * 2.25f
                textOffset = radius / 2f
            }
            canvas.drawText(temp, x, y + textOffset, batteryTextPaint)
        }
    }
}
