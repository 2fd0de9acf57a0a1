/*
 * Hands Glide's MemoryCache to GlideUrlUtils by assigning the shared static field diskCache. The
 * last call wins, and anything thrown is swallowed without logging.
 */
package com.dalveren.luban.module.image.business.glide;

import androidx.annotation.Keep;

import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.dalveren.luban.base.logger.LLog;

@Keep
public class GlideMemoryCacheUtils {

    private static final String TAG = "GlideMemoryCacheUtils";

    @Keep
    public static void save(MemoryCache memoryCache) {
        try {
            LLog.INSTANCE.verbose(TAG, "GlideMemoryCacheUtils, save memoryCache: " + memoryCache);
            GlideUrlUtils.diskCache = memoryCache;
        } catch (Throwable ee) {
            // failures here are ignored
        }
    }
}
