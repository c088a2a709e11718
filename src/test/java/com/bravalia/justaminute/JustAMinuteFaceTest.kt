/*
 * Renders JustAMinuteFace under Robolectric onto a 400 x 400 screen and judges each drawing by
 * counting pixels of exact colours. Settings are written to the app's shared preferences before
 * face() builds the engine. Later changes show up once invalidate() is followed by running the
 * main looper, which draws the next frame. The tests cover the stored colours and the date,
 * ambient mode and its frame rate, and the on-the-hour buzz, with the default time zone shifted to
 * set the local minute.
 */
package com.bravalia.justaminute

import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import android.os.Vibrator
import android.support.wearable.watchface.CanvasWatchFaceService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import java.util.SimpleTimeZone
import java.util.TimeZone

/**
 * NATIVE graphics draws real pixels into the bitmaps, and every pixel count here depends on that.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class JustAMinuteFaceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("com.bravalia.justaminute", Context.MODE_PRIVATE)
    /**
     * Kept so restoreZone can undo the shift that atTheHour makes to the process-wide default
     * zone.
     */
    private val zone = TimeZone.getDefault()
    /**
     * Both colours are opaque and distinct, so an exact pixel match can be tied to one setting.
     */
    private val main = 0xFFFF2020.toInt()
    private val background = 0xFF20FF20.toInt()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    private fun face(): CanvasWatchFaceService.Engine {
        val engine = Robolectric.buildService(JustAMinuteFace::class.java).create().get().attach(400, 400)
            as CanvasWatchFaceService.Engine
        // Runs the posted work so the first frame is drawn before any assertion reads the screen.
        shadowOf(Looper.getMainLooper()).idle()
        return engine
    }

    /**
     * Counts exact matches from row fromRow down to the bottom. With fromRow = 350 on the 400-row
     * screen, 50 rows of 400 pixels are read, 20000 in all.
     */
    private fun Bitmap.count(color: Int, fromRow: Int = 0): Int {
        val pixels = IntArray(width * (height - fromRow))
        getPixels(pixels, 0, width, 0, fromRow, width, height - fromRow)
        return pixels.count { it == color }
    }

    /** Puts the local time at 5 s past a whole hour, [hoursLater] hours on. */
    private fun atTheHour(hoursLater: Int = 0) =
        TimeZone.setDefault(SimpleTimeZone((5000 - System.currentTimeMillis() % 3_600_000 + hoursLater * 3_600_000).toInt(), "GMT"))

    @Test
    fun drawsTheDialMinuteAndDateInTheStoredColours() {
        prefs.edit().putInt("com.bravalia.justaminute.maincolor", main)
            .putInt("com.bravalia.justaminute.backgroundcolor", background).commit()
        val engine = face()
        assertTrue(engine.framesPosted > 0)
        assertTrue(engine.screen.count(main) > 500)
        assertTrue(engine.screen.count(background) > 500)
        // Background-coloured pixels in the bottom 50 rows are taken as the date; once showdate is
        // turned off there must be none.
        assertTrue(engine.screen.count(background, fromRow = 350) > 0)

        prefs.edit().putBoolean("com.bravalia.justaminute.showdate", false).commit()
        engine.invalidate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, engine.screen.count(background, fromRow = 350))
    }

    @Test
    fun ambientShowsOnlyTheWhiteTimeAndStopsTheSecondTicks() {
        prefs.edit().putInt("com.bravalia.justaminute.maincolor", main).commit()
        val engine = face()
        engine.setAmbientMode(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, engine.screen.count(main))
        assertTrue(engine.screen.count(0xFFFFFFFF.toInt()) > 500)

        // In ambient mode, three seconds of looper time must post no frame, while a single
        // onTimeTick posts exactly one.
        val frames = engine.framesPosted
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(frames, engine.framesPosted)
        engine.onTimeTick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(frames + 1, engine.framesPosted)
    }

    @Test
    fun vibratesOnceOnTheHourWhenAsked() {
        atTheHour()
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        val engine = face()
        // The clock is at minute 0, but vibrateonhour is not yet stored, so the first frame must
        // not buzz.
        assertFalse(vibrator.isVibrating)

        prefs.edit().putBoolean("com.bravalia.justaminute.vibrateonhour", true).commit()
        engine.invalidate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(vibrator.isVibrating)
        assertEquals(500L, vibrator.milliseconds)

        // After 600 ms the 500 ms buzz is over, and redrawing within the same hour must not start
        // another.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        engine.invalidate()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(vibrator.isVibrating)

        // The next hour's minute 0 was never drawn (screen off): the one after still buzzes
        atTheHour(hoursLater = 2)
        engine.invalidate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(vibrator.isVibrating)
    }
}
