package app.model

/**
 * What the phone knows of the watch: no node, a node without this app's watch app (CONNECTED), the watch app there
 * with the face not active, the face active (SUPPORTED), or only the base watch app (UNSUPPORTED).
 */
enum class ConnectionState {
    UNKNOWN,
    NOT_CONNECTED,
    CONNECTED,
    CONNECTED_NOT_ACTIVE,
    SUPPORTED,
    UNSUPPORTED,
}
