package com.bravalia.justaminute

import android.os.Looper
import com.google.android.gms.wearable.WearDevice
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper's clock and lets background work post to it, until [done] gives a value. */
fun <T> untilFound(done: () -> T?): T {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()?.let { return it }
        Thread.sleep(10)
    }
    return done()!!
}

/** Runs the watch, the main looper and the background work until [done]. */
fun untilIdleDone(done: () -> Boolean) {
    for (i in 0..200) {
        WearDevice.get().idle()
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    assertTrue(done())
}
