package com.google.android.gms.wearable;

import android.net.Uri;

/** Stand-in for play-services-wearable's DataItem: wear://<node id><path> and its DataMap. */
public final class DataItem {
    private final Uri uri;
    final DataMap dataMap;

    DataItem(Uri uri, DataMap dataMap) {
        this.uri = uri;
        this.dataMap = dataMap;
    }

    public Uri getUri() {
        return uri;
    }
}
