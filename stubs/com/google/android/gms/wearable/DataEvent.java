package com.google.android.gms.wearable;

/** Stand-in for play-services-wearable's DataEvent: a changed data item (the stand-in deletes none). */
public final class DataEvent {
    public static final int TYPE_CHANGED = 1;

    private final DataItem dataItem;

    DataEvent(DataItem dataItem) {
        this.dataItem = dataItem;
    }

    public int getType() {
        return TYPE_CHANGED;
    }

    public DataItem getDataItem() {
        return dataItem;
    }
}
