/*
 * Maps string keys to soft references of result callbacks, so a registered callback can be
 * reclaimed under memory pressure. A key may carry the "cache_" prefix, so unregister must pass
 * the same flag that register used to reach the same entry.
 */
package com.dalveren.sz.mmsplayer.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 回调调用软引用引用回调对象
 */
final public class SoftCallbackRegistry {

    public interface ResultCallback {

        void onResult(@NonNull String id, @NonNull String index);

    }

    public final static ConcurrentHashMap<String, SoftReference<ResultCallback>> callbacks =
            new ConcurrentHashMap<>(10);

    public static void register(@NonNull String entryKey,
                                boolean needKeyCreator,
                                @NonNull ResultCallback callback) {
        // An empty key is ignored, and a repeated key replaces the earlier callback.
        if (!TextUtils.isEmpty(entryKey)) {
            String key = needKeyCreator ? buildCacheKey(entryKey) : entryKey;
            callbacks.put(key, new SoftReference<>(callback));
        }
    }

    @NonNull
    public static String buildCacheKey(@NonNull String entryKey) {
        // For example, "abc" becomes "cache_abc".
        return "cache_" + entryKey;
    }

    public static void unregister(String entryKey, boolean existCachekey) {
        // An empty key is ignored here too, and removing a key that is not present does nothing.
        if (TextUtils.isEmpty(entryKey)) return;
        String key = existCachekey ? buildCacheKey(entryKey) : entryKey;
        callbacks.remove(key);
    }
}
