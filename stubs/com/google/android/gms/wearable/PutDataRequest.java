package com.google.android.gms.wearable;

/** Stand-in for play-services-wearable's PutDataRequest: a path and its DataMap to put on the data layer. */
public final class PutDataRequest {
    final String path;
    final DataMap dataMap;

    PutDataRequest(String path, DataMap dataMap) {
        this.path = path;
        this.dataMap = dataMap;
    }

    /** The WearDevice stand-in delivers every item at once, so this changes nothing. */
    public PutDataRequest setUrgent() {
        return this;
    }
}
