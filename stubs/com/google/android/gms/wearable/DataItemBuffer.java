package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Iterator;
import java.util.List;

/** Stand-in for play-services-wearable's DataItemBuffer: the data items stored on the WearDevice stand-in. */
public final class DataItemBuffer implements Iterable<DataItem>, Result {
    private final List<DataItem> items;

    DataItemBuffer(List<DataItem> items) {
        this.items = items;
    }

    @Override
    public Iterator<DataItem> iterator() {
        return items.iterator();
    }

    /** The items are plain objects here: nothing to free. */
    public void release() {
    }

    @Override
    public Status getStatus() {
        return Status.RESULT_SUCCESS;
    }
}
