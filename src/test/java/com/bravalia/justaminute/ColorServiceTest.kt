/*
 * Sends Wear message paths to the app through Wearable's MessageApi and checks the
 * SharedPreferences each one writes. Each path is a key, a slash and a value. WearDevice is reset
 * before each test.
 */
package com.bravalia.justaminute

import android.content.Context
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.wearable.WearDevice
import com.google.android.gms.wearable.Wearable
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ColorServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("com.bravalia.justaminute", Context.MODE_PRIVATE)

    @Before
    fun newDevice() = WearDevice.reset()

    /**
     * Connects a client, sends every path with no payload to the watch node and waits on each
     * send, then idles the device so the messages are handled before preferences are read.
     */
    private fun send(vararg paths: String) {
        val client = GoogleApiClient.Builder(app).addApi(Wearable.API).build().apply { connect() }
        for (path in paths) Wearable.MessageApi.sendMessage(client, WearDevice.WATCH_ID, path, null).await()
        WearDevice.get().idle()
    }

    @Test
    fun turnsEachMessagePathIntoTheFacesPreferences() {
        send("main/-65536", "bg/-16711936", "date/false", "vibh/true", "twen/true", "scal/150")
        // Each default differs from the expected value, so a missing write fails the check.
        assertEquals(-65536, prefs.getInt("com.bravalia.justaminute.maincolor", 0))
        assertEquals(-16711936, prefs.getInt("com.bravalia.justaminute.backgroundcolor", 0))
        assertEquals(false, prefs.getBoolean("com.bravalia.justaminute.showdate", true))
        assertEquals(true, prefs.getBoolean("com.bravalia.justaminute.vibrateonhour", false))
        assertEquals(true, prefs.getBoolean("com.bravalia.justaminute.twentyfourhour", false))
        assertEquals(150, prefs.getInt("com.bravalia.justaminute.watchfacescale", 0))
    }

    @Test
    fun aValueThatDoesNotParseChangesNothing() {
        // scal/big does not parse, so 150 stays; bg/ carries no value, so the background colour
        // key is never written.
        send("scal/150", "scal/big", "main/-65536", "bg/")
        assertEquals(150, prefs.getInt("com.bravalia.justaminute.watchfacescale", 0))
        assertEquals(-65536, prefs.getInt("com.bravalia.justaminute.maincolor", 0))
        assertEquals(false, prefs.contains("com.bravalia.justaminute.backgroundcolor"))
    }
}
