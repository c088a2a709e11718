package app.logging

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.model.AlbumHash
import app.model.ConnectionState
import app.model.PeerSdkType

/**
 * The watch connection's state store (one per app, from app.di): the connection state per peer type and overall,
 * the active peer type and node, and what the watch reports of its face version and album. WatchClientManager
 * writes the states; GoogleWatchClient and its listener service write what the watch reports.
 */
class AlbumService {
    private val activePeerType = MutableLiveData<PeerSdkType?>()
    private val activeNodeId = MutableLiveData<String>()
    private val androidState = MutableLiveData<ConnectionState>()
    private val tizenState = MutableLiveData<ConnectionState>()
    private val overallState = MutableLiveData<ConnectionState>()
    private val androidNodeSet = MutableLiveData<AlbumHash?>()
    private val tizenNodeSet = MutableLiveData<AlbumHash?>()

    /** The overall state, which GoogleWatchClient follows. */
    val connectionState: LiveData<ConnectionState> = overallState
    val watchFaceVersion = MutableLiveData<String>()
    val albumHash = MutableLiveData<AlbumHash>()

    fun activePeerType(): LiveData<PeerSdkType?> = activePeerType
    fun activeNodeId(): LiveData<String> = activeNodeId
    fun androidState(): LiveData<ConnectionState> = androidState
    fun tizenState(): LiveData<ConnectionState> = tizenState
    fun overallState(): LiveData<ConnectionState> = overallState
    fun androidNodeSet(): LiveData<AlbumHash?> = androidNodeSet
    fun tizenNodeSet(): LiveData<AlbumHash?> = tizenNodeSet

    fun activePeerTypeWriter(): MutableLiveData<PeerSdkType?> = activePeerType
    fun activeNodeIdWriter(): MutableLiveData<String> = activeNodeId
    fun androidStateWriter(): MutableLiveData<ConnectionState> = androidState
    fun tizenStateWriter(): MutableLiveData<ConnectionState> = tizenState
    fun overallStateWriter(): MutableLiveData<ConnectionState> = overallState
}
