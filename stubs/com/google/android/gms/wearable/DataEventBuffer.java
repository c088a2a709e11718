package com.google.android.gms.wearable;

import java.util.Iterator;
import java.util.List;

/** Stand-in for play-services-wearable's DataEventBuffer: the data events handed to a listener at once. */
public final class DataEventBuffer implements Iterable<DataEvent> {
    private final List<DataEvent> events;

    DataEventBuffer(List<DataEvent> events) {
        this.events = events;
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }
}
