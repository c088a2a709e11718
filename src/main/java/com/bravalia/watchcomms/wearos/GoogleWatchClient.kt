/*
 * Tracks Wear OS watches through the Play services Wearable API and reports each one to a
 * caller-supplied handler as a WatchNode mapped to a ConnectionState. connect starts three
 * capability queries. Their results fill four node lists, and every change rebuilds the whole map
 * in notifyNodes. When no capability matches, notifyNodes asks for all connected nodes on a
 * background coroutine and reports them as CONNECTED. Watch-face data items move nodes between the
 * active and not-active lists and feed the shared state store. Messages go to nearby nodes and
 * JSON goes out as data items, and disconnect undoes what connect set up.
 */
package com.bravalia.watchcomms.wearos

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import androidx.lifecycle.Observer
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.DataItemBuffer
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import watch.client.manager.ClientResponse
import watch.client.manager.ErrorCode
import watch.client.manager.PeerClient
import app.model.AlbumHash
import app.model.ConnectionState
import app.model.PeerSdkType
import app.model.SupportedCapability
import app.model.WatchNode
import app.message.ParsedMessage
import app.message.SimpleMessage
import app.logging.AlbumService
import app.logging.LogLevel
import app.logging.MessageLog

/**
 * The init block loads capability names from the manifest during construction, so a missing
 * package or missing meta-data key makes the constructor throw. Kotlin runs initializers in
 * textual order, and the injected logger is declared above init, so it is already in place when
 * loadCapabilityMetadata logs.
 */
open class GoogleWatchClient(private val context: Context,
                        private val debugLogging: Boolean) :
        PeerClient, KoinComponent {
    private val albumTransferStatus: AlbumTransferStatus by inject()

    /**
     * Assigned only by loadCapabilityMetadata during init. A meta-data key that is absent yields
     * null, and the `as String` cast then throws, so this field is set whenever construction
     * succeeds.
     */
    private lateinit var supportedCapability: SupportedCapability

    /**
     * The loops run from least to most supported. If two entries map to equal WatchNode keys, the
     * later state overwrites the earlier one, so SUPPORTED beats CONNECTED_NOT_ACTIVE, which beats
     * UNSUPPORTED. Synchronized with the node fetch, so that a fetch which a capability result
     * superseded reports nothing after it.
     */
    @Synchronized
    private fun notifyNodes() {
        val nodeMap = mutableMapOf<WatchNode, ConnectionState>()
        unsupportedNodes.forEach {
            nodeMap[WatchNode(it.id, PeerSdkType.ANDROID, it.displayName, it.isNearby)] =
                    ConnectionState.UNSUPPORTED
        }
        legacyUnsupportedNodes.forEach {
            nodeMap[WatchNode(it.id, PeerSdkType.ANDROID, it.displayName, it.isNearby)] =
                    ConnectionState.UNSUPPORTED
        }
        connectedNotActiveNodes.forEach {
            nodeMap[WatchNode(it.id, PeerSdkType.ANDROID, it.displayName, it.isNearby)] =
                    ConnectionState.CONNECTED_NOT_ACTIVE
        }
        activeNodes.forEach {
            nodeMap[WatchNode(it.id, PeerSdkType.ANDROID, it.displayName, it.isNearby)] =
                    ConnectionState.SUPPORTED
        }

        // An empty map means no capability query has reported a reachable node yet, so the code
        // falls back to asking NodeClient for every connected node.
        if (nodeMap.isEmpty()) {
            if (debugLogging) {
                Log.v(
                        "sds.comms.wearos",
                        "GoogleWatchClient.notifyNodes(): nodeMap is empty, calling getNodes()..."
                )
            }
            // Only the newest fallback fetch may report. Cancelling is cooperative and does not
            // interrupt the blocking Tasks.await, but notifyFetched checks isActive under the same
            // lock before calling the handler.
            nodeFetchJob?.let {
                if (it.isActive) {
                    it.cancel()
                }
            }
            // Runs on Dispatchers.Default because fetchConnectedNodes blocks its thread until the
            // node task completes.
            nodeFetchJob = scope.launch {
                val collection = fetchConnectedNodes()
                if (collection.isEmpty()) {
                    logger.log(
                        "sds.comms.wearos",
                        LogLevel.DEBUG,
                        mapOf("GoogleWatchClient.notifyNodes()" to "about to broadcast NOT_CONNECTED")
                    )
                    notifyFetched(emptyMap())
                } else {
                    logger.log(
                        "sds.comms.wearos",
                        LogLevel.DEBUG,
                        mapOf("GoogleWatchClient.notifyNodes()" to "about to broadcast CONNECTED")
                    )
                    // This branch is entered only when nodeMap was empty, so the handler receives
                    // only CONNECTED entries. For example, two connected watches give two
                    // CONNECTED entries.
                    collection.forEach {
                        nodeMap[WatchNode(it.id, PeerSdkType.ANDROID, it.displayName, it.isNearby)] =
                            ConnectionState.CONNECTED
                    }
                    notifyFetched(nodeMap)
                }
            }
        } else {
            // A capability result has now been reported, so any pending fallback fetch is stale.
            // Once it holds the lock, its isActive check fails and it stays silent.
            nodeFetchJob?.cancel()
            logger.log(
                "sds.comms.wearos",
                LogLevel.DEBUG,
                mapOf("GoogleWatchClient.notifyNodes()" to nodeMap.toString())
            )
            nodeHandler?.invoke(
                nodeMap.toMap()
            )
        }
    }

    private fun CoroutineScope.notifyFetched(nodes: Map<WatchNode, ConnectionState>) =
        synchronized(this@GoogleWatchClient) { if (isActive) nodeHandler?.invoke(nodes) }

    private var dataClient: DataClient = Wearable.getDataClient(context)
    private var messageClient: MessageClient = Wearable.getMessageClient(context)

    /**
     * With a SupervisorJob, one failing child coroutine does not cancel the scope or its other
     * children.
     */
    private val job: Job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)

    private val stateStore: AlbumService by inject()
    private val logger: MessageLog by inject()

    /**
     * These four lists are always replaced by assignment, never changed in place. notifyNodes
     * reads all of them, and sendToAllNearbyNodes reads the first two.
     */
    private var activeNodes: List<Node> = emptyList()
    private var connectedNotActiveNodes: List<Node> = emptyList()
    private var unsupportedNodes: List<Node> = emptyList()
    private var legacyUnsupportedNodes: List<Node> = emptyList()

    /**
     * Returns a cold flow, so nothing is written until it is collected, and each collection issues
     * its own putDataItem. The flow emits exactly one Result, SUCCESS or FAIL, and then closes.
     */
    private fun sendDataItem(path: String, key: String, value: String): Flow<ClientResponse> {
        return callbackFlow {
            logger.log(
                "sds.comms.wearos",
                LogLevel.VERBOSE,
                mapOf(
                    "sending data item with path" to path,
                    "with key" to key,
                    "and value" to value
                )
            )

            val request = PutDataMapRequest.create(path)
            request.dataMap.putString(key, value)
            val task = dataClient.putDataItem(request.asPutDataRequest().setUrgent())
            task.addOnSuccessListener {
                logger.log(
                    "sds.comms.wearos",
                    LogLevel.VERBOSE,
                    mapOf(
                        "sending data item with path SUCCESS" to path,
                        "with key" to key,
                        "and value" to value
                    )
                )
                // trySend is used because Task listeners are plain callbacks and cannot suspend.
                trySend(ClientResponse.Result(ErrorCode.SUCCESS, PeerSdkType.ANDROID))
                close()
            }
            task.addOnFailureListener {
                logger.log(
                    "sds.comms.wearos",
                    LogLevel.WARN,
                    mapOf(
                        "sending data item with path FAILURE" to path,
                        "with key" to key,
                        "and value" to value
                    )
                )
                trySend(ClientResponse.Result(ErrorCode.FAIL, PeerSdkType.ANDROID))
                close()
            }
            // awaitClose keeps the producer alive until a listener calls close. If the collector
            // cancels first, this block runs instead.
            awaitClose {
                if (debugLogging) {
                    Log.v("sds.comms.wearos", "awaitClose() - cancelling callbackFlow")
                }
                cancel()
            }
        }
    }

    /**
     * Reads the "capability" and "basecapability" meta-data strings from this app's manifest entry
     * and stores them as the SupportedCapability that connect queries with. A lookup failure is
     * logged and rethrown.
     */
    private fun loadCapabilityMetadata() {
        // loads capability and basecapability from the manifest
        try {
            val ai = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )

            val capability = ai.metaData["capability"] as String
            val baseCapability = ai.metaData["basecapability"] as String

            logger.log(
                "sds.comms.wearos",
                LogLevel.DEBUG,
                mapOf("logLine" to "baseCapability: $baseCapability, capability: $capability")
            )

            supportedCapability = SupportedCapability(capability, baseCapability)
        } catch (e: PackageManager.NameNotFoundException) {
            if (debugLogging) {
                Log.e(
                    "sds.comms.wearos",
                    "caught exception in onCreate getting manifest metadata",
                    e
                )
            }
            throw e
        }
    }
    /**
     * Emits Ack(1) at once, then one Result once the write settles. The message's first string is
     * stored under msg.id at a fixed path, so each write replaces the data map held at that path.
     */
    private fun sendJsonDataItem(msg: SimpleMessage): Flow<ClientResponse> {
        return callbackFlow {
            logger.log(
                "sds.comms.wearos",
                LogLevel.VERBOSE,
                mapOf(
                    "sending JSON data item with path" to "/sds-data-item",
                    "with message" to msg.toString()
                )
            )

            val request = PutDataMapRequest.create("/sds-data-item")
            request.dataMap.putString(msg.id, msg.getFirstString())
            trySend(ClientResponse.Ack(1, PeerSdkType.ANDROID))
            dataClient.putDataItem(request.asPutDataRequest().setUrgent())
                .addOnSuccessListener {
                    trySend(ClientResponse.Result(ErrorCode.SUCCESS, PeerSdkType.ANDROID))
                    close()
                }
                .addOnFailureListener {
                    trySend(ClientResponse.Result(ErrorCode.FAIL, PeerSdkType.ANDROID))
                    close()
                }
            awaitClose {
                if (debugLogging) {
                    Log.v("sds.comms.wearos", "awaitClose() - cancelling callbackFlow")
                }
                cancel()
            }
        }
    }

    /**
     * Sends to the nodes that hold the supported capability, whether active or not, keeping only
     * those marked nearby. The message travels as the path from toPath with no payload. Outcomes
     * are only logged, and the caller gets no result.
     */
    private fun sendToAllNearbyNodes(msg: ParsedMessage) {
        val nodeSet =
                activeNodes + connectedNotActiveNodes

        val nearbyNodeSet = nodeSet.filter { it.isNearby }
        nearbyNodeSet.forEach {
            messageClient.sendMessage(it.id, msg.toPath(), null)
                    .addOnSuccessListener {
                        if (debugLogging) {
                            Log.v("sds.comms.wearos", "GWC.sendToAllNearbyNodes().onSuccess()")
                        }
                    }
                    .addOnFailureListener { e ->
                        if (debugLogging) {
                            Log.e("sds.comms.wearos", "GWC.sendToAllNearbyNodes().onFail()", e)
                        }
                    }
        }
    }

    /**
     * Resetting connectRequested lets the next connect run its capability queries again. The
     * observer removed here is the same instance that connect registered.
     */
    private fun stopListening() {
        connectRequested = false
        context.stopService(Intent(context, GoogleWearableListenerService::class.java))
        stateStore.connectionState.removeObserver(stateObserver)
    }


    private fun handleSupportedCapability(capabilityInfo: CapabilityInfo) {
        onSupportedCapability(capabilityInfo)
    }

    private fun handleUnsupportedCapability(capabilityInfo: CapabilityInfo) {
        onUnsupportedCapability(capabilityInfo)
    }

    private fun handleLegacyUnsupportedCapability(capabilityInfo: CapabilityInfo) {
        onLegacyUnsupportedCapability(capabilityInfo)
    }

    /**
     * Set by connect and cleared by disconnect. It is invoked only while the client's monitor is
     * held.
     */
    private var nodeHandler: ((Map<WatchNode, ConnectionState>) -> Unit)? = null

    /**
     * Limits capability queries to one set per connect/disconnect cycle.
     */
    private var connectRequested = false
    private var nodeFetchJob: Job? = null


    /**
     * When the state store reports UNKNOWN or NOT_CONNECTED, writes "false" to the
     * watch-face-active data item. The new scope shares the client's SupervisorJob, so the
     * launched coroutine is a child of it.
     */
    private fun onWatchFaceStateChanged(state: ConnectionState?) {
        if (state == ConnectionState.UNKNOWN || state == ConnectionState.NOT_CONNECTED) {
            CoroutineScope(Dispatchers.Default + job).launch {
                putWatchFaceIsActive(false).collect(WatchFaceStateCollector())
            }
        }
    }

    /**
     * The flow from putWatchFaceIsActive is cold, so it must be collected for the write to happen.
     * This collector only drains it.
     */
    private class WatchFaceStateCollector : FlowCollector<ClientResponse> {
        override suspend fun emit(value: ClientResponse) {
            // responses are ignored
        }
    }

    /**
     * Kept as one instance so that removeObserver in stopListening detaches exactly what connect
     * attached.
     */
    private val stateObserver = Observer<ConnectionState> {
        onWatchFaceStateChanged(it)
    }

    init {
        loadCapabilityMetadata()
    }

    /**
     * Blocks the calling thread until the node list arrives. Any exception, including the one
     * Tasks.await throws on the main thread, yields an empty list, which notifyNodes treats as
     * "nothing connected".
     */
    private fun fetchConnectedNodes(): Collection<Node> {
        return try {
            Tasks.await(Wearable.getNodeClient(context).connectedNodes)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Reads every data item visible to this app asynchronously. There is no failure listener, so a
     * failed read leaves all state unchanged.
     */
    private fun initializeWatchFaceData() {
        val dataClient = Wearable.getDataClient(context)
        val task = dataClient.dataItems
        task.addOnSuccessListener { dataItems ->
            handleDataItems(dataItems)
        }
    }

    private fun handleDataItems(dataItems: DataItemBuffer) {
        if (debugLogging) {
            Log.v("sds.comms.wearos", "initializeWatchFaceData() received items: ")
            for (item in dataItems) {
                Log.v(
                    "sds.comms.wearos", "item path: " + item.uri.path
                )
                Log.v(
                    "sds.comms.wearos", "datamap: " + DataMapItem.fromDataItem(item).dataMap
                )
            }
        }
        for (item in dataItems) {
            // A null URI path becomes the empty string, which matches none of the known paths, so
            // the item is skipped.
            when (item.uri.path ?: "") {
                PATH_WATCH_FACE_VERSION -> {
                    val dataMap = DataMapItem.fromDataItem(item).dataMap
                    val version = dataMap.getString(KEY_WATCH_FACE_VERSION, "unknown")
                    onWatchFaceVersionChanged(version)
                    if (debugLogging) {
                        Log.v(
                            "sds.comms.wearos",
                            "GWC.dataItem.WATCHFACE_VERSION_STRING: $version"
                        )
                    }
                }
                PATH_WATCH_FACE_IS_ACTIVE -> {
                    val dataMap = DataMapItem.fromDataItem(item).dataMap
                    val watchFaceIsActiveString = dataMap.getString(
                            KEY_WATCH_FACE_IS_ACTIVE, "unknown"
                    )
                    if (debugLogging) {
                        Log.v(
                            "sds.comms.wearos",
                            "GWC.dataItem.WATCHFACE_IS_ACTIVE_STRING: $watchFaceIsActiveString"
                        )
                    }
                    // Only the exact string "true" acts here. "false", "unknown" or any other
                    // value leaves the node lists unchanged.
                    if (watchFaceIsActiveString == "true") {
                        onWatchFaceIsActive(true)
                    }
                }
                PATH_ALBUM_HASH -> {
                    val dataMap = DataMapItem.fromDataItem(item).dataMap
                    val albumHash = dataMap.getString(
                        KEY_ALBUM_HASH, "0"
                    )
                    // Keeps "no album id" apart from an id value. A stored id of 7 gives
                    // AlbumHash(hash, 7), while a missing key gives AlbumHash(hash, null), never
                    // -1.
                    val albumId =
                        if (dataMap.containsKey(KEY_ALBUM_HASH_ALBUM_ID)) {
                            dataMap.getInt(
                            KEY_ALBUM_HASH_ALBUM_ID, -1
                        )
                        } else {
                            null
                        }

                    this@GoogleWatchClient.onAlbumHashChanged(
                        AlbumHash(albumHash, albumId)
                    )
                }
            }
        }
        // Releases the buffer returned by the data item query once every item has been routed.
        dataItems.release()
    }

    /**
     * Replaces the legacy list with exactly the nodes in this capability result, then reports.
     * Those nodes show as UNSUPPORTED unless a higher-ranked list also holds them.
     */
    fun onLegacyUnsupportedCapability(capabilityInfo: CapabilityInfo) {
        if (debugLogging) {
            Log.v(
                    "sds.comms.wearos",
                    "GoogleWatchClient.onSuccessfulLegacyUnsupportedResult" +
                            "(name=${capabilityInfo.name}, nodes=${capabilityInfo.nodes})"
            )
        }
        legacyUnsupportedNodes = emptyList()
        legacyUnsupportedNodes = legacyUnsupportedNodes + capabilityInfo.nodes
        notifyNodes()
    }

    fun getSupportedCapability(): SupportedCapability {
        return supportedCapability
    }

    /**
     * Every node advertising the supported capability starts as CONNECTED_NOT_ACTIVE, and the
     * active list is emptied. The data item reread may later promote the nodes. That read is
     * asynchronous, and notifyNodes runs first, so the handler first sees CONNECTED_NOT_ACTIVE and
     * only later SUPPORTED.
     */
    fun onSupportedCapability(capabilityInfo: CapabilityInfo) {
        if (debugLogging) {
            Log.v(
                    "sds.comms.wearos",
                    "GoogleWatchClient.onSuccessfulSupportedResult" +
                            "(name=${capabilityInfo.name}, nodes=${capabilityInfo.nodes})"
            )
        }
        connectedNotActiveNodes = emptyList()
        activeNodes = emptyList()
        connectedNotActiveNodes = connectedNotActiveNodes + capabilityInfo.nodes
        initializeWatchFaceData()
        notifyNodes()
    }

    /**
     * Nodes with the base capability are reported UNSUPPORTED unless the supported result also
     * lists them, because SUPPORTED and CONNECTED_NOT_ACTIVE win in notifyNodes.
     */
    fun onUnsupportedCapability(capabilityInfo: CapabilityInfo) {
        if (debugLogging) {
            Log.v(
                    "sds.comms.wearos",
                    "GoogleWatchClient.onSuccessfulUnsupportedResult" +
                            "(name=${capabilityInfo.name}, nodes=${capabilityInfo.nodes})"
            )
        }
        unsupportedNodes = emptyList()
        unsupportedNodes = unsupportedNodes + capabilityInfo.nodes
        notifyNodes()
    }


    /**
     * Moves every node between the two supported lists at once. With active=[A] and notActive=[B],
     * true gives active=[A,B] and notActive=[], and false then gives notActive=[B,A] and
     * active=[]. When the value is true and nothing is waiting, the handler is not called.
     */
    fun onWatchFaceIsActive(isWatchFaceActive: Boolean) {
        if (debugLogging) {
            Log.v("sds.comms.wearos", "GWC.onWatchFaceIsActive($isWatchFaceActive)")
        }
        logger.log(
            "sds.comms.wearos",
            LogLevel.VERBOSE,
            mapOf("watch face is active" to isWatchFaceActive.toString())
        )
        if (isWatchFaceActive && connectedNotActiveNodes.isEmpty()) {
            if (debugLogging) {
                Log.v(
                        "sds.comms.wearos",
                        "GWC.onWatchFaceIsActive(): taking no action as CONNECTED_NOT_ACTIVE nodes are not present"
                )
            }
        } else {
            if (isWatchFaceActive && connectedNotActiveNodes.isNotEmpty()) {
                // union drops duplicates by Node equality, so a node already in both lists appears
                // once.
                activeNodes = (activeNodes union connectedNotActiveNodes).toList()
                connectedNotActiveNodes = emptyList()
            } else if (!isWatchFaceActive) {
                connectedNotActiveNodes = (connectedNotActiveNodes union activeNodes).toList()
                activeNodes = emptyList()
            } else {
                return
            }
            notifyNodes()
        }
    }

    private fun onWatchFaceVersionChanged(version: String) {
        stateStore.watchFaceVersion.value = version
    }

    /**
     * Open so subclasses can replace the write. Like sendDataItem, it does nothing until its flow
     * is collected.
     */
    open fun putWatchFaceIsActive(isWatchFaceActive: Boolean): Flow<ClientResponse> {
        if (debugLogging) {
            Log.v(
                "sds.comms.wearos",
                "GoogleWatchClient: putWatchFaceIsActive with $isWatchFaceActive"
            )
        }
        return sendDataItem(
            PATH_WATCH_FACE_IS_ACTIVE,
            KEY_WATCH_FACE_IS_ACTIVE,
            isWatchFaceActive.toString()
        )
    }

    private fun onAlbumHashChanged(albumHash: AlbumHash) {
        // The listener service hands it on from its own thread
        stateStore.albumHash.postValue(albumHash)
    }

    /**
     * Entry point that lets other components push an album hash into the state store through the
     * same posting path as data item updates.
     */
    fun publishAlbumHash(albumHash: AlbumHash) {
        onAlbumHashChanged(albumHash)
    }

    override fun sendJson(msg: SimpleMessage): Flow<ClientResponse> {
        return sendJsonDataItem(msg)
    }

    /**
     * Each call registers the observer and replaces the handler. Capability queries run only on
     * the first call since the last disconnect. Their results arrive in any order, and each one
     * triggers a full notifyNodes. Only success listeners are attached, so a failed query leaves
     * its list as it was.
     */
    @Synchronized
    override fun connect(nodeHandler: (Map<WatchNode, ConnectionState>) -> Unit) {
        if (debugLogging) {
            Log.v("sds.comms.wearos", "GoogleWatchClient.connect()")
        }
        stateStore.connectionState.observeForever(stateObserver)
        this.nodeHandler = nodeHandler
        if (connectRequested)
            return
        connectRequested = true

        val capabilityClient = Wearable.getCapabilityClient(context)
        val supportedTask = capabilityClient.getCapability(
            supportedCapability.capability,
            CapabilityClient.FILTER_REACHABLE
        )
        supportedTask.addOnSuccessListener { capabilityInfo ->
            handleSupportedCapability(capabilityInfo)
        }


        val baseCapabilityNotSupportedTask = capabilityClient.getCapability(
            supportedCapability.baseCapability,
            CapabilityClient.FILTER_REACHABLE
        )
        baseCapabilityNotSupportedTask.addOnSuccessListener { capabilityInfo ->
            handleUnsupportedCapability(capabilityInfo)
        }

        // The extra legacy query runs only when the base capability is exactly this value.
        if (supportedCapability.baseCapability == "photowear.watch.app") {
            val legacyUnsupportedTask = capabilityClient.getCapability(
                "photowear.watch.app.4.4",
                CapabilityClient.FILTER_REACHABLE
            )
            legacyUnsupportedTask.addOnSuccessListener { capabilityInfo ->
                handleLegacyUnsupportedCapability(capabilityInfo)
            }
        }
        // Reads the data items at connect as well, so an already stored version, active flag or
        // album hash is picked up without waiting for a capability result.
        initializeWatchFaceData()
    }

    override fun send(msg: ParsedMessage) {
        sendToAllNearbyNodes(msg)
    }

    /**
     * Clearing the handler first means later notifyNodes calls report nothing. The node lists and
     * any pending fetch are left as they are.
     */
    override fun disconnect() {
        nodeHandler = null
        stopListening()
    }

    /**
     * handleDataItems compares these paths exactly against each data item's URI path. The active
     * path and key also serve for writing through putWatchFaceIsActive.
     */
    companion object {
        private const val PATH_WATCH_FACE_VERSION = "/sds-data-item-whit/version"
        private const val KEY_WATCH_FACE_VERSION = "watch_face_version_string"
        private const val PATH_WATCH_FACE_IS_ACTIVE = "/sds-data-item-whit/active"
        private const val KEY_WATCH_FACE_IS_ACTIVE = "watch_face_is_active_string"
        private const val PATH_ALBUM_HASH = "/sds-data-item-album-hash"
        private const val KEY_ALBUM_HASH = "album_hash_response"
        private const val KEY_ALBUM_HASH_ALBUM_ID = "album_id"
    }
}
