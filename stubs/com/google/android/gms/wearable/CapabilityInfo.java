package com.google.android.gms.wearable;

import java.util.Set;

/** Stand-in for play-services-wearable's CapabilityInfo: a capability and the reachable nodes that have it. */
public final class CapabilityInfo {
    private final String name;
    private final Set<Node> nodes;

    CapabilityInfo(String name, Set<Node> nodes) {
        this.name = name;
        this.nodes = nodes;
    }

    public String getName() {
        return name;
    }

    public Set<Node> getNodes() {
        return nodes;
    }
}
