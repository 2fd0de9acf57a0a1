package com.dalveren.shpssdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The integrity-token timings that the device report carries: how long the token provider took to
 * become ready, and how long the whole token request took. -1 until measured.
 */
public final class ReportFields {

    private static volatile long providerElapsedMs = -1;
    private static volatile long totalElapsedMs = -1;

    public static void reportElapsed(long elapsedMs) {
        providerElapsedMs = elapsedMs;
    }

    public static void reportTotal(long elapsedMs) {
        totalElapsedMs = elapsedMs;
    }

    /**
     * The fields as they stand now, keyed by name.
     */
    public Map<String, Object> initDefaults() {
        Map<String, Object> fields = new HashMap<>();
        fields.put("provider_elapsed", providerElapsedMs);
        fields.put("total_elapsed", totalElapsedMs);
        return fields;
    }
}
