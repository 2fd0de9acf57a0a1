/*
 * Decides whether a render type may use the host loader. The type needs a cached value other than
 * -1, or forceEnabled must be set, and then the loader, its load task and its data source factory
 * must all be non-null.
 */
package com.dalveren.sz.mmsplayer.util;

import com.dalveren.sz.mmsplayer.player.common.MediaSourceLoader;

import java.util.concurrent.ConcurrentHashMap;

public final class PlayerReadinessChecker {
    public static final ConcurrentHashMap<Integer, Integer> cachedValues = new ConcurrentHashMap<>();

    public static boolean hasCachedValue = false;

    public static boolean forceEnabled = false;

    public static boolean isPlayerReadyFor(MediaSourceLoader hostLoader, int renderType) {
        Integer cachedValue = cachedValues.get(renderType);
        boolean enable;
        if (cachedValue == null || cachedValue == -1) {
            enable = false;
        } else {
            // Set to true on the first hit and never cleared in this class.
            hasCachedValue = true;
            enable = true;
        }
        if (!enable && !forceEnabled) {
            return false;
        }
        return hostLoader != null && hostLoader.getLoadTask() != null && hostLoader.dataSourceFactory != null;
    }
}
