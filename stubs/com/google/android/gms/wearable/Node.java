package com.google.android.gms.wearable;

/** Stand-in for play-services-wearable's Node: a device of the WearDevice stand-in. */
public final class Node {
    private final String id;
    private final String displayName;

    Node(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The watch is paired over Bluetooth, so it is always near. */
    public boolean isNearby() {
        return true;
    }

    @Override
    public String toString() {
        return "Node{" + displayName + ", id=" + id + "}";
    }
}
