package watch.client.manager

import app.message.ParsedMessage
import app.message.SimpleMessage
import app.model.ConnectionState
import app.model.WatchNode
import kotlinx.coroutines.flow.Flow

/** One watch platform's client under WatchClientManager (GoogleWatchClient for Wear OS). */
interface PeerClient {
    /** Starts following the watch nodes; nodeHandler gets each new map of node to state. */
    fun connect(nodeHandler: (Map<WatchNode, ConnectionState>) -> Unit)

    fun send(msg: ParsedMessage)

    fun sendJson(msg: SimpleMessage): Flow<ClientResponse>

    fun disconnect()
}
