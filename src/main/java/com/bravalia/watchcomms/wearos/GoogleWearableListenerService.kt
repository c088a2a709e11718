/*
 * Receives Wear OS data layer events and routes them on. Capability changes go to
 * GoogleWatchClient, and changed data items are sorted by path. Album hashes and watch face state
 * go to GoogleWatchClient, the watch face version goes to AlbumService, and zip acks go to
 * AlbumTransferStatus. Messages whose parsed id reports watch face activity also reach
 * GoogleWatchClient. Dependencies come lazily from Koin.
 */
package com.bravalia.watchcomms.wearos

import android.content.Intent
import app.logging.AlbumService
import app.logging.LogLevel
import app.logging.MessageLog
import app.message.ParsedMessage
import app.model.AlbumHash
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.WearableListenerService
import org.koin.android.ext.android.inject

class GoogleWearableListenerService : WearableListenerService() {
    private val repo: AlbumService by inject()
    private val albumTransferStatus: AlbumTransferStatus by inject()
    private val diagRepo: MessageLog by inject()
    private val googleWatchClient: GoogleWatchClient by inject()
    /**
     * START_STICKY asks the system to recreate the service after killing it, without redelivering
     * the intent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }

    override fun onCapabilityChanged(info: CapabilityInfo) {
        super.onCapabilityChanged(info)
        // Branches are tried in order, so if the supported capability and its base share a name,
        // only onSupportedCapability runs.
        when (info.name) {
            googleWatchClient.getSupportedCapability().capability -> {
                googleWatchClient.onSupportedCapability(info)
            }
            googleWatchClient.getSupportedCapability().baseCapability -> {
                googleWatchClient.onUnsupportedCapability(info)
            }
            "photowear.watch.app.4.4" -> {
                // Legacy capability, only handled while the unsupported capability keeps the original app name
                if (googleWatchClient.getSupportedCapability().baseCapability == "photowear.watch.app") {
                    googleWatchClient.onLegacyUnsupportedCapability(info)
                }
            }
        }
    }

    override fun onDataChanged(dataEvents: DataEventBuffer) {
        for (event in dataEvents) {
            // Deleted items are skipped, and so are items without a data item or a URI path.
            if (event.type != DataEvent.TYPE_CHANGED) {
                continue
            }
            val item = event.dataItem ?: continue
            val path = item.uri.path ?: continue
            handleDataItem(item, path)
        }
    }

    private fun handleDataItem(item: DataItem, path: String) {
        diagRepo.log(
            TAG,
            LogLevel.VERBOSE,
            mapOf("received item" to item.uri.toString(), "with path" to path)
        )
        // Matching is by substring, so the specific paths must come before "/sds-data-item", which
        // every one of them contains.
        when {
            path.contains("/sds-data-item-album-hash") -> {
                val map = DataMapItem.fromDataItem(item).dataMap
                if (map != null && map.containsKey("album_hash_response")) {
                    val hash = map.getString("album_hash_response", "0")
                    // albumId is null when the map has no album_id key, which keeps an absent id
                    // apart from any number.
                    val albumId = if (map.containsKey("album_id")) map.getInt("album_id", -1)
                    else null
                    googleWatchClient.publishAlbumHash(AlbumHash(hash, albumId))
                }
                return
            }
            // completeTransfer runs even for -1, so an unparsable ack still goes through the
            // transfer lookup.
            path.contains("/sds-data-item-zip/ack-") -> {
                // The album id follows "ack-": a path ending "ack-12" gives 12, and a non-number
                // gives -1.
                val albumId = path.substringAfterLast("ack-").toIntOrNull() ?: -1
                albumTransferStatus.completeTransfer(albumId)
                return
            }
            path.contains("/sds-data-item-whit") -> {
                val map = DataMapItem.fromDataItem(item).dataMap ?: return
                // If both keys are present, only the active flag is handled.
                when {
                    map.containsKey("watch_face_is_active_string") -> {
                        // String.toBoolean gives true only for "true" in any letter case, so the
                        // "false" default and any other text mean inactive.
                        val watchFaceIsActive = map.getString("watch_face_is_active_string", "false")
                        googleWatchClient.onWatchFaceIsActive(watchFaceIsActive.toBoolean())
                    }
                    map.containsKey("watch_face_version_string") -> {
                        val watchFaceVersion = map.getString("watch_face_version_string", "unknown version")
                        // postValue is LiveData's setter for use off the main thread, which is
                        // where listener service callbacks arrive.
                        repo.watchFaceVersion.postValue(watchFaceVersion)
                    }
                }

                return
            }
            path.contains("/sds-data-item") -> {
                // Other data items need no handling here
                return
            }
        }
    }

    override fun onMessageReceived(messageEvent: MessageEvent) {
        super.onMessageReceived(messageEvent)
        // A null path, or one that ParsedMessage.parse throws on, drops the message silently.
        val message = messageEvent.path?.let { runCatching { ParsedMessage.parse(it) }.getOrNull() } ?: return
        // Three ids feed the same callback, one carrying the flag as text. Other ids are ignored.
        when (message.id) {
            "watch_face_is_active_bool" -> googleWatchClient.onWatchFaceIsActive(message.getFirstBoolean())
            "watch_face_is_active_string" -> googleWatchClient.onWatchFaceIsActive(message.getFirstString().toBoolean())
            "pwactiveresponse" -> googleWatchClient.onWatchFaceIsActive(message.getFirstBoolean())
        }
    }

    companion object {
        /**
         * Tag under which received data items are logged to the diagnostic log.
         */
        const val TAG = "sds.comms.wearos"
    }
}
