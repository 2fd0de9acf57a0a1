/*
 * Enumerates where a served resource came from, each constant carrying a fixed label string
 * returned by getLabel, such as "offline_disk" for OFFLINE_DISK.
 */
package com.dalveren.app.offline.model;

import org.jetbrains.annotations.NotNull;

/** 缓存来源标记 */
public enum CacheSource {
    PRELOAD_CACHE("preload_cache"),
    NORMAL_CACHE("normal_cache"),
    OFFLINE_DISK("offline_disk"),
    NETWORK_FALLBACK("network_fallback");

    @NotNull
    private final String label;

    CacheSource(@NotNull String label) {
        this.label = label;
    }

    @NotNull
    public final String getLabel() {
        return label;
    }
}
