// Stand-in for the Lelink casting SDK's description of a receiver (a TV) found on the network; no
// receiver can be had here, so a run makes one itself. Nothing is browsed, so it has no browse
// records unless a run puts some in getBrowserInfos() (keyed by browse protocol).
package com.hpplay.sdk.source.browse.api;

import java.util.HashMap;
import java.util.Map;

public class LelinkServiceInfo {
    private final Map<Integer, Object> browserInfos = new HashMap<>();

    public Map<Integer, Object> getBrowserInfos() {
        return browserInfos;
    }
}
