/*
 * A final class built only by WearDevice here, whereas Play services declares MessageEvent as an
 * interface.
 */
package com.google.android.gms.wearable;

/** Stand-in for play-services-wearable's MessageEvent: a message between the nodes of the WearDevice stand-in. */
public final class MessageEvent {
    private final String sourceNodeId;
    private final String path;
    private final byte[] data;

    MessageEvent(String sourceNodeId, String path, byte[] data) {
        this.sourceNodeId = sourceNodeId;
        this.path = path;
        this.data = data;
    }

    public String getSourceNodeId() {
        return sourceNodeId;
    }

    public String getPath() {
        return path;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MessageEvent{" + path + " from " + sourceNodeId + "}";
    }
}
