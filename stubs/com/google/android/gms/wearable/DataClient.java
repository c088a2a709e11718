/*
 * Answers from WearDevice with tasks that are already complete, where the Play services client's
 * tasks finish later.
 */
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for play-services-wearable's DataClient: the data items of the WearDevice stand-in. */
public class DataClient {
    private final Context context;

    DataClient(Context context) {
        this.context = context;
    }

    public Task<DataItem> putDataItem(PutDataRequest request) {
        return Tasks.forResult(WearDevice.get().putDataItem(context, request.path, request.dataMap));
    }

    public Task<DataItemBuffer> getDataItems() {
        return Tasks.forResult(WearDevice.get().dataItems());
    }
}
