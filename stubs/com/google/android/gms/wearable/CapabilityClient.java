package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for play-services-wearable's CapabilityClient: the capabilities of the WearDevice stand-in's watch. */
public class CapabilityClient {
    public static final int FILTER_REACHABLE = 1;

    CapabilityClient() {
    }

    /** Only reachable nodes are known to the stand-in, whatever the filter. */
    public Task<CapabilityInfo> getCapability(String name, int filter) {
        return Tasks.forResult(WearDevice.get().capability(name));
    }
}
