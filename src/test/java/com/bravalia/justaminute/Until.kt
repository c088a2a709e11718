package com.bravalia.justaminute

import android.os.Bundle
import android.os.Looper
import app.model.ConnectionState
import com.bravalia.justaminute.view.JamWatchPreview
import com.google.android.gms.wearable.WearDevice
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import watch.client.manager.WatchClientManager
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

/** A fresh watch with the face installed, connected through the app's own WatchClientManager. */
fun connectWatchWithFace() {
    WearDevice.reset()
    WearDevice.get().setCapabilities(RuntimeEnvironment.getApplication(), "justaminute_watch_face_supported")
    val watchClient = GlobalContext.get().get<WatchClientManager>()
    watchClient.connect()
    untilFound { (watchClient.androidState.value == ConnectionState.CONNECTED_NOT_ACTIVE).takeIf { it } }
}

/** What reached the watch under [key], in order, once something has. */
fun sentToWatch(key: String) = untilFound {
    WearDevice.get().watchMessages().map { it.path }.filter { it.startsWith("$key/") }.takeIf { it.isNotEmpty() }
}

/** The options that [preview] draws the face from. */
fun previewOptions(preview: JamWatchPreview) = JamWatchPreview::class.java.getDeclaredField("options")
    .apply { isAccessible = true }.get(preview) as Bundle
