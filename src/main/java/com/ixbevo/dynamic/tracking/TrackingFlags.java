/*
 * Shared static map from string keys to Boolean flags; ConcurrentHashMap allows concurrent access
 * and rejects null keys and values.
 */
package com.ixbevo.dynamic.tracking;

import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class TrackingFlags {
    @NotNull
    public static final ConcurrentHashMap<String, Boolean> flags = new ConcurrentHashMap<>();
}
