/*
 * Builds the watch connection layer in a new Koin, as the app's modules do, and drives
 * WatchClientManager with a GoogleWatchClient as its only ANDROID peer while WearDevice plays the
 * watch. Tests set the watch's capabilities, call connect and poll with await until the manager
 * reports a state. Others check that sent messages arrive as message paths and that
 * sendForResponse puts its JSON into a data item. The companion helpers are also used by the
 * listener service test.
 */
package watch.client.manager

import android.os.Looper
import app.logging.AlbumService
import app.logging.MessageLog
import app.message.ParsedMessage
import app.message.SimpleMessage
import app.model.ConnectionState
import app.model.PeerSdkType
import com.bravalia.watchcomms.wearos.AlbumTransferStatus
import com.bravalia.watchcomms.wearos.GoogleWatchClient
import com.google.android.gms.wearable.WearDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The watch jobs through WatchClientManager over GoogleWatchClient, built as the app's Koin modules build them, with
 * the WearDevice stand-in playing the watch. The watch advertises the manifest's capabilities.
 */
@RunWith(RobolectricTestRunner::class)
class WatchClientManagerTest {
    companion object {
        /**
         * The watch face's own capability; BASE alone makes the watch unsupported.
         */
        const val SUPPORTED = "justaminute_watch_face_supported"
        const val BASE = "justaminute_watch_face"

        /** What app.di and di/AppModule.kt create for the watch connection layer. */
        fun startLayer(): WatchClientManager {
            WearDevice.reset()
            // startKoin throws if Koin is already running, so the app's instance is stopped first.
            stopKoin() // the app's own Koin, which JamApplication started, gives way to the layer alone
            startKoin {
                androidContext(RuntimeEnvironment.getApplication())
                modules(module {
                    single { AlbumService() }
                    single { MessageLog(false) }
                    single { AlbumTransferStatus() }
                    single { GoogleWatchClient(androidContext(), false) }
                    // Only the ANDROID peer is mapped, to the same GoogleWatchClient single that
                    // the module declares.
                    single { WatchClientManager(mapOf(PeerSdkType.ANDROID to get<GoogleWatchClient>()), false) }
                })
            }
            // The manager single from the Koin just started, so later lookups in a test get these
            // same instances.
            return GlobalContext.get().get()
        }

        /** Runs the watch's events, the main looper and the client's background work until [state] is reached. */
        fun WatchClientManager.await(state: ConnectionState) {
            // Up to 101 passes, each running the watch's events and the main looper and then
            // sleeping 20 ms for the client's background work, about two seconds in all.
            for (i in 0..100) {
                WearDevice.get().idle()
                shadowOf(Looper.getMainLooper()).idle()
                if (androidState.value == state) break
                Thread.sleep(20)
            }
            // Fails with the last state seen if the loop ran out; with one peer, the overall state
            // must equal the Android one.
            assertEquals(state, androidState.value)
            assertEquals(state, overallState.value)
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read on every use rather than captured, because field initialisers run before start() calls
     * startLayer and its reset.
     */
    private val watch get() = WearDevice.get()
    private lateinit var manager: WatchClientManager

    @Before
    fun start() {
        manager = startLayer()
    }

    @After
    fun stop() = stopKoin()

    private fun connectTo(vararg capabilities: String) {
        // The capabilities are set and delivered before connect, so the first query already sees
        // them.
        watch.setCapabilities(app, *capabilities)
        watch.idle()
        manager.connect()
    }

    @Test
    fun connectFollowsTheWatchWithTheWatchFaceApp() {
        connectTo(SUPPORTED)
        manager.await(ConnectionState.CONNECTED_NOT_ACTIVE)
        assertEquals(PeerSdkType.ANDROID, manager.activePeerType.value)
        assertEquals("Watch", manager.activeNodeId.value) // the short name of "Watch 4A2F"
    }

    @Test
    fun aWatchWithOnlyTheBaseAppIsUnsupportedAndALostWatchNotConnected() {
        connectTo(BASE)
        manager.await(ConnectionState.UNSUPPORTED)
        Thread.sleep(200) // the node fetch that the empty supported result started must not overwrite it
        manager.await(ConnectionState.UNSUPPORTED)
        watch.setConnected(app, false)
        manager.await(ConnectionState.NOT_CONNECTED)
        // The face is then marked inactive on the data layer
        for (i in 0..100) if (watch.dataItem("/sds-data-item-whit/active") == null) Thread.sleep(20)
        assertEquals("false", watch.dataItem("/sds-data-item-whit/active").getString("watch_face_is_active_string", null))
    }

    @Test
    fun aWatchWhoseFaceIsRemovedButKeepsTheBaseAppIsUnsupported() {
        connectTo(SUPPORTED, BASE)
        manager.await(ConnectionState.CONNECTED_NOT_ACTIVE)
        // Dropping the face capability while BASE stays turns a connected watch unsupported.
        watch.setCapabilities(app, BASE)
        manager.await(ConnectionState.UNSUPPORTED)
        Thread.sleep(200) // and no node fetch overwrites it
        manager.await(ConnectionState.UNSUPPORTED)
    }

    @Test
    fun sendReachesTheWatchAsAPath() {
        connectTo(SUPPORTED)
        manager.await(ConnectionState.CONNECTED_NOT_ACTIVE)
        manager.send(ParsedMessage("font_int").append(3))
        // The message becomes a message path, its key and value joined by a slash.
        assertEquals(listOf("font_int/3"), watch.watchMessages().map { it.path })
    }

    private fun responses(msg: SimpleMessage): List<ClientResponse> {
        val got = mutableListOf<ClientResponse>()
        // Unconfined starts collecting at once on the test thread, and idling the main looper then
        // lets emissions posted there arrive; only what has arrived by then is returned.
        CoroutineScope(Dispatchers.Unconfined).launch { manager.sendForResponse(msg).toList(got) }
        shadowOf(Looper.getMainLooper()).idle()
        return got
    }

    @Test
    fun sendForResponsePutsTheJsonAndGivesTheResultOrWithNoWatchTheError() {
        val forecast = SimpleMessage("weather_forecast_json").append("""{"temp":21}""")
        // Before any watch is connected, the flow gives a single FAIL error.
        assertEquals(listOf(ClientResponse.Error(ErrorCode.FAIL)), responses(forecast))
        connectTo(SUPPORTED)
        manager.await(ConnectionState.CONNECTED_NOT_ACTIVE)
        // Once connected, it acks with 1 and then reports success from the Android peer.
        assertEquals(
            listOf(ClientResponse.Ack(1, PeerSdkType.ANDROID), ClientResponse.Result(ErrorCode.SUCCESS, PeerSdkType.ANDROID)),
            responses(forecast)
        )
        // The JSON is put unchanged under the message's key in the /sds-data-item data item.
        assertEquals("""{"temp":21}""", watch.dataItem("/sds-data-item").getString("weather_forecast_json", null))
    }
}
