package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.PendingResult;

/** Stand-in for play-services-wearable's Wearable: both API styles over the one WearDevice stand-in. */
public class Wearable {
    public static final Api API = new Api("Wearable.API");

    public static final MessageApi MessageApi = (client, nodeId, path, data) -> {
        boolean sent = WearDevice.get().sendMessage(client.getContext(), nodeId, path, data).isSuccessful();
        return new PendingResult<>(() -> WearDevice.status(sent));
    };

    public static final NodeApi NodeApi = client -> new PendingResult<>(WearDevice.get().connectedNodesResult());

    public static MessageClient getMessageClient(Context context) {
        return new MessageClient(context.getApplicationContext());
    }

    public static DataClient getDataClient(Context context) {
        return new DataClient(context.getApplicationContext());
    }

    /**
     * The context is ignored here and in getNodeClient, unlike the library, whose clients are
     * built on the given context.
     */
    public static CapabilityClient getCapabilityClient(Context context) {
        return new CapabilityClient();
    }

    public static NodeClient getNodeClient(Context context) {
        return new NodeClient();
    }
}
