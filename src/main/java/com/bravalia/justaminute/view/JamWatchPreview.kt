package com.bravalia.justaminute.view

import android.content.Context
import android.graphics.Canvas
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import com.bravalia.justaminute.battery.FaceStyle
import com.bravalia.justaminute.data.ColorPreset
import com.bravalia.justaminute.watchface.ConstantBatteryLevelSource
import com.bravalia.justaminute.watchface.FullFaceRenderer
import com.bravalia.justaminute.watchface.Invalidatable
import java.util.Calendar

/**
 * The round watch preview of the main screen and the palette designer: FullFaceRenderer draws the
 * face from the options bundle (the watch's settings), the colour preset and the face style.
 */
class JamWatchPreview(context: Context, attrs: AttributeSet?) : View(context, attrs), Invalidatable {

    private val renderer = FullFaceRenderer(context, ConstantBatteryLevelSource(), true, this)
    private var options = Bundle()

    fun setOptionsBundle(options: Bundle?) {
        this.options = Bundle(options ?: Bundle())
        invalidate()
    }

    fun setCurrentColorPreset(preset: ColorPreset) {
        renderer.setColorStyle(preset.backgroundColorStyle)
        renderer.applyPrimaryColor(preset.primaryColor)
        renderer.applyAccentColor(preset.secondaryColor)
        invalidate()
    }

    /** A null style (no setting read yet) keeps the style that the options give. */
    fun setCurrentClockStyle(style: FaceStyle?) {
        style?.let { options.putInt("clock_style_int", it.value) }
        invalidate()
    }

    /** The renderer's date scale for the 0-100 date size setting. */
    fun dateScale(size: Int) = renderer.percentToScale(size)

    fun setAmbient(ambient: Boolean) {
        renderer.setAmbient(ambient)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        renderer.draw(canvas, width, height, Calendar.getInstance(), options, true)
    }
}
