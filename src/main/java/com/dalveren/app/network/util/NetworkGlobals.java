package com.dalveren.app.network.util;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Shared mutable state. HashMap is not synchronized, so callers must coordinate access across
 * threads.
 */
public final class NetworkGlobals {
    public static int version = 0;

    public static final @NotNull HashMap<String, String> stringValues = new HashMap<>();

    public static final @NotNull HashMap<String, Integer> intValues = new HashMap<>();

    public static final @NotNull HashMap<String, String> pendingValues = new HashMap<>();

    /** The resource type recorded for the request, or "" when none was. */
    public static @NotNull String getResourceType(String requestId) {
        String value = stringValues.get(requestId);
        return value != null ? value : "";
    }

    /** The redirects counted for the request, 0 when none were. */
    public static int getRedirectCount(String requestId) {
        Integer value = intValues.get(requestId);
        return value != null ? value : 0;
    }

    /** The extra network information recorded for the request, or "" when none was. */
    public static @NotNull String getNetworkExtraInfo(String requestId) {
        String value = pendingValues.get(requestId);
        return value != null ? value : "";
    }
}
