package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.tasks.Task;

/** Stand-in for play-services-wearable's MessageClient: sends messages through the WearDevice stand-in. */
public class MessageClient {
    private final Context context;

    MessageClient(Context context) {
        this.context = context;
    }

    /** Gives the request id, or fails when the node isn't connected. */
    public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
        return WearDevice.get().sendMessage(context, nodeId, path, data);
    }
}
