package app.model

/**
 * A watch node with its identifier and SDK provider
 * @param id            The peer SDK identifier for the node.
 * @param peerSdk       The SDK for the node.
 * @param displayName   The device name.
 * @param transportType The transport type of the node, if any.
 */
class WatchNode {
    private val id: String
    private val peerSdk: PeerSdkType
    private val displayName: String

    private val transportType: String?

    /**
     * User facing name for display in the device log
     * @return for Android, any parenthetical information is stripped, or else the
     * last five characters of a name longer than four; other devices keep the display name
     */
    val shortName: String
        get() {
            if (peerSdk == PeerSdkType.ANDROID) {
                // A '(' at index 0 is not stripped; that name falls through to the length rule.
                val i = displayName.indexOf('(')
                return if (i > 0) {
                    // Drops the character before '(' as well, e.g. "Pixel 7 (abc)" becomes "Pixel
                    // 7".
                    displayName.substring(0, i - 1)
                } else {
                    // Removes the last five characters, e.g. "Galaxy12345" becomes "Galaxy"; a
                    // five-character name becomes empty.
                    if (displayName.length > 4) displayName.substring(0, displayName.length - 5) else displayName
                }
            }
            return displayName
        }

    constructor(
        id: String,
        peerSdk: PeerSdkType,
        displayName: String,
        nearby: Boolean
    ) {
        this.id = id
        this.peerSdk = peerSdk
        this.displayName = displayName
        // This path never leaves transportType null.
        this.transportType = if (nearby) "nearby" else "not nearby"
    }

    constructor(
        id: String,
        peerSdk: PeerSdkType,
        displayName: String,
        transportType: String?
    ) {
        this.id = id
        this.peerSdk = peerSdk
        this.displayName = displayName
        this.transportType = transportType
    }

    override fun toString(): String {
        return "WatchNode(id=$id, peerSdk=$peerSdk, displayName=$displayName, transportType=$transportType)"
    }

    /**
     * Identity is the id alone, so nodes differing only in name or transport are equal and hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as WatchNode
        return (id == other.id)
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
