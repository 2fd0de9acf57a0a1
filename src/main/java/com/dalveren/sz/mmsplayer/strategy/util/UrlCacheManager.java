/*
 * Keeps one lazily created instance that records a string made of format followed by videoId under
 * an integer key. It writes the same entry to its own map and to
 * PlayerExperimentConfig.prefetchStrategies.
 */
package com.dalveren.sz.mmsplayer.strategy.util;

import android.util.LruCache;

import com.dalveren.sz.mmsplayercommon.util.PlayerExperimentConfig;

import java.util.HashMap;

public final class UrlCacheManager {
    public static UrlCacheManager instance;
    public final HashMap<Integer, String> urlsByIndex = new HashMap<>();
    /**
     * Holds at most 20 entries and evicts the least recently used one.
     */
    public final LruCache<String, String> lruCache = new LruCache<>(20);

    /**
     * Rechecks instance under the class lock before creating it.
     */
    public static UrlCacheManager getInstance() {
        if (instance == null) {
            synchronized (UrlCacheManager.class) {
                if (instance == null) {
                    instance = new UrlCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * For format "hd" and videoId 42 the stored value is "hd42"; a repeated key replaces the
     * earlier value in urlsByIndex.
     */
    public final void putUrl(int key, int videoId, String format) {
        urlsByIndex.put(key, format + videoId);
        PlayerExperimentConfig.prefetchStrategies.put(key, format + videoId);
    }
}
