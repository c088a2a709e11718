/*
 * Starts the watch connection layer and lets WearDevice deliver the watch's capabilities, messages
 * and data items. After each event it checks the manager's connection state.
 */
package com.bravalia.watchcomms.wearos

import app.logging.AlbumService
import app.model.ConnectionState
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.WearDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import watch.client.manager.WatchClientManagerTest.Companion.SUPPORTED
import watch.client.manager.WatchClientManagerTest.Companion.await
import watch.client.manager.WatchClientManagerTest.Companion.startLayer

/** The watch's events reach the listener service through its manifest entry, as the data layer routes them. */
@RunWith(RobolectricTestRunner::class)
class GoogleWearableListenerServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * startLayer starts Koin in the process-wide GlobalContext, so each test stops it afterwards.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun takesTheWatchsCapabilitiesMessagesAndDataItemsIntoTheClientAndTheStore() {
        val manager = startLayer()
        val watch = WearDevice.get()
        manager.connect()
        manager.await(ConnectionState.CONNECTED)
        // Capabilities give CONNECTED_NOT_ACTIVE, and an active message or pwactiveresponse gives
        // SUPPORTED, while an inactive data item goes back. The version item leaves SUPPORTED in
        // place and lands in AlbumService.
        watch.setCapabilities(app, SUPPORTED)
        manager.await(ConnectionState.CONNECTED_NOT_ACTIVE)
        watch.messageFromWatch(app, "watch_face_is_active_bool/true", null)
        manager.await(ConnectionState.SUPPORTED)
        watch.putFromWatch(app, "/sds-data-item-whit/active", DataMap().apply { putString("watch_face_is_active_string", "false") })
        manager.await(ConnectionState.CONNECTED_NOT_ACTIVE)
        watch.messageFromWatch(app, "pwactiveresponse/true", null)
        manager.await(ConnectionState.SUPPORTED)
        watch.putFromWatch(app, "/sds-data-item-whit/version", DataMap().apply { putString("watch_face_version_string", "2.4") })
        manager.await(ConnectionState.SUPPORTED)
        assertEquals("2.4", GlobalContext.get().get<AlbumService>().watchFaceVersion.value)
    }

    @Test
    fun aMessageThatIsNotSlashDelimitedIsIgnored() {
        val manager = startLayer()
        // There is no connect() here, so androidState keeps its null start when the message is
        // dropped.
        WearDevice.get().messageFromWatch(app, "sku_ownership_request", null)
        WearDevice.get().idle()
        assertEquals(null, manager.androidState.value)
    }
}
