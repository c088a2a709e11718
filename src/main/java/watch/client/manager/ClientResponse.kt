package watch.client.manager

import app.model.PeerSdkType

/** What a send for a response gives: acks, then the result; an Error when no client could take it. */
sealed class ClientResponse {
    data class Ack(val count: Int, val peerSdkType: PeerSdkType) : ClientResponse()
    data class Result(val errorCode: ErrorCode, val peerSdkType: PeerSdkType) : ClientResponse()
    data class Error(val errorCode: ErrorCode) : ClientResponse()
}
