/*
 * Tracks the watch nodes that each peer client reports, derives a connection state per peer type
 * and an overall one, and publishes them through the LiveData writers of the injected state
 * service. Outgoing messages go to whichever client matches the active peer type. Calling connect
 * registers node callbacks that are posted to the main thread. Each callback stores its node map,
 * may pick the active peer type and node id, then rewrites the state LiveData. The node maps are
 * read and written under the lock on this, the same monitor the synchronized connect and
 * disconnect use.
 */
package watch.client.manager

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.logging.AlbumService
import app.logging.MessageLog
import app.message.ParsedMessage
import app.message.SimpleMessage
import app.model.AlbumHash
import app.model.ConnectionState
import app.model.PeerSdkType
import app.model.WatchNode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WatchClientManager(
    private val clients: Map<PeerSdkType, PeerClient>,
    private val logEnabled: Boolean
) : KoinComponent {

    /**
     * Counts connect calls not yet matched by disconnect; it is only changed inside the
     * synchronized connect and disconnect.
     */
    private var refCount: Int = 0
    private val secondaryStore: MessageLog by inject()
    private val stateManager: AlbumService by inject()

    // Separate node maps per peer type
    private var androidNodes: Map<WatchNode, ConnectionState> = mapOf()
    private var tizenNodes: Map<WatchNode, ConnectionState> = mapOf()

    val activePeerType: LiveData<PeerSdkType?> get() = activePeerTypeData
    /**
     * The public getter above reads this field only when it is accessed, so declaring the field
     * after the getter is fine.
     */
    private val activePeerTypeData: LiveData<PeerSdkType?> = stateManager.activePeerType()
    private val activeNodeIdData: LiveData<String> = stateManager.activeNodeId()

    private val nodeIdWriter = stateManager.activeNodeIdWriter()
    private val nodeIdData: LiveData<String> = nodeIdWriter

    val androidState: LiveData<ConnectionState> get() = androidStateData
    private val androidStateData: LiveData<ConnectionState> = stateManager.androidState()

    private val tizenStateData: LiveData<ConnectionState> = stateManager.tizenState()

    val activeNodeId: LiveData<String> get() = activeNodeIdData
    val overallState: LiveData<ConnectionState> get() = overallStateData
    private val overallStateData: LiveData<ConnectionState> = stateManager.overallState()

    private val androidNodeSetData: LiveData<AlbumHash?> = stateManager.androidNodeSet()
    private val tizenNodeSetData: LiveData<AlbumHash?> = stateManager.tizenNodeSet()

    // Node callbacks registered on the peer clients, run on the main thread
    private val mainThread = Handler(Looper.getMainLooper())
    /**
     * Keeps its own copy of the reported map, then refreshes the node id before the states,
     * because updateLiveData reads the active peer type that updateNodeId may have just written.
     */
    private val androidNodesCallback = { nodes: Map<WatchNode, ConnectionState> ->
        synchronized(this) {
            androidNodes = nodes.toMap()
            updateNodeId()
            updateLiveData()
        }
    }

    private val tizenNodesCallback = { nodes: Map<WatchNode, ConnectionState> ->
        synchronized(this) {
            tizenNodes = nodes.toMap()
            updateNodeId()
            updateLiveData()
        }
    }

    // Overall connection state for a specific peer type
    fun getConnectionState(peerSdkType: PeerSdkType): ConnectionState {
        // The when covers both enum values with no else, so a new PeerSdkType value must get its
        // own branch here.
        val nodes = when (peerSdkType) {
            PeerSdkType.ANDROID -> androidNodes
            PeerSdkType.TIZEN -> tizenNodes
        }

        return computeOverallState(nodes)
    }

    /**
     * The overall state depends on the active peer type, so any change to that type republishes
     * all three states.
     */
    private val activePeerListener = Observer<PeerSdkType?> {
        updateLiveData()
    }

    private fun updateLiveData() {

        // Update Android state
        val androidConnectionState = getConnectionState(PeerSdkType.ANDROID)
        Log.v("sds.comms", "WatchClientManager updating live data for androidConnectionState: ${androidConnectionState}")
        stateManager.androidStateWriter().value = androidConnectionState

        // Update Tizen state
        val tizenConnectionState = getConnectionState(PeerSdkType.TIZEN)
        Log.v("sds.comms", "WatchClientManager updating live data for tizenConnectionState: ${tizenConnectionState}")
        stateManager.tizenStateWriter().value = tizenConnectionState

        Log.v("sds.comms", "WatchClientManager activePeerType is: ${activePeerTypeData.value}")
        // Update overall connection state
        val overallConnectionState = when (activePeerTypeData.value) {
            PeerSdkType.ANDROID -> androidConnectionState
            PeerSdkType.TIZEN -> tizenConnectionState
            else -> ConnectionState.UNKNOWN
        }
        Log.v("sds.comms", "WatchClientManager updating live data for overall connectionState: ${overallConnectionState}")
        stateManager.overallStateWriter().value = overallConnectionState
    }

    /**
     * Examples: a node that is CONNECTED plus a node that is UNSUPPORTED gives UNSUPPORTED; a
     * single CONNECTED node gives CONNECTED; an empty map gives NOT_CONNECTED.
     */
    private fun computeOverallState(nodes: Map<WatchNode, ConnectionState>): ConnectionState {

        val nonActiveNodes = nodes.filter { it.value == ConnectionState.CONNECTED_NOT_ACTIVE }
        val supportedNodes = nodes.filter { it.value == ConnectionState.SUPPORTED }
        val unsupportedNodes = nodes.filter { it.value == ConnectionState.UNSUPPORTED }

        // Determine the overall status with the following priority:
        return when {
            supportedNodes.isNotEmpty() -> ConnectionState.SUPPORTED // Highest priority is supported
            nonActiveNodes.isNotEmpty() -> ConnectionState.CONNECTED_NOT_ACTIVE
            unsupportedNodes.isNotEmpty() -> ConnectionState.UNSUPPORTED
            nodes.isNotEmpty() -> ConnectionState.CONNECTED
            else -> ConnectionState.NOT_CONNECTED
        }
    }

    private fun updateNodeId() {
        // The active type and node id change only when exactly one peer type has nodes; when both
        // or neither have nodes, the previous values stay. The id comes from the first key in the
        // map's iteration order.
        if (tizenNodes.isEmpty() && androidNodes.isNotEmpty()) {
            stateManager.activePeerTypeWriter().value = PeerSdkType.ANDROID
            nodeIdWriter.value = androidNodes.keys.first().shortName
        } else if (tizenNodes.isNotEmpty() && androidNodes.isEmpty()) {
            stateManager.activePeerTypeWriter().value = PeerSdkType.TIZEN
            nodeIdWriter.value = tizenNodes.keys.first().shortName
        }
    }

    @Synchronized
    fun connect() {
        // Each connect should be matched by one disconnect.
        refCount++
        clients[PeerSdkType.ANDROID]?.connect { mainThread.post { androidNodesCallback(it) } }
        clients[PeerSdkType.TIZEN]?.connect { mainThread.post { tizenNodesCallback(it) } }

        stateManager.activePeerType().observeForever(activePeerListener)
    }


    @Synchronized
    fun disconnect() {
        // The clients and the observer are released only when the count drops to zero or below.
        if (--refCount <= 0) {
            clients.values.forEach { it.disconnect() }
            stateManager.activePeerType().removeObserver(activePeerListener)
        }
    }

    fun sendForResponse(msg: SimpleMessage): Flow<ClientResponse> {
        return flow {
            // The active client is looked up when the flow is collected, not when sendForResponse
            // is called; with no match, the flow emits a single FAIL error.
            val activeClient = activePeerType.value?.let { clients[it] }
            if (activeClient != null) {
                activeClient.sendJson(msg).collect { emit(it) }
            } else {
                emit(ClientResponse.Error(ErrorCode.FAIL))
            }
        }
    }

    fun send(msg: ParsedMessage) {
        // Fire-and-forget: without an active client the message is dropped, and a warning is
        // logged only when logEnabled is set.
        val activeClient = activePeerTypeData.value?.let { clients[it] }
        if (activeClient != null) {
            activeClient.send(msg)
        } else if(logEnabled) {
            Log.w(
                "sds.comms",
                "WatchClientManager.send(): message NOT sent, please check proper configuration and activePeerType"
            )
        }
    }

    companion object

}
