/*
 * Holds ImageInfo2 monitoring records keyed by task ID in an ExpiringLruCache constructed with
 * 512. Every method rejects an empty or null task ID first: get then returns null, and put or
 * remove do nothing. Any cache exception is logged and swallowed, and get then returns null just
 * as it does for a miss.
 */
package com.dalveren.luban.module.image.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalveren.luban.api.image.ImageInfo2;
import com.dalveren.luban.base.logger.LLog;
import com.dalveren.luban.common.utils.lru.ExpiringLruCache;

public class ImageMonitorCache2 {

    /**
     * The field is public, so callers can reach the cache directly and bypass the empty-ID checks.
     */
    public ExpiringLruCache<String, ImageInfo2> cache;

    public ImageMonitorCache2() {
        this.cache = new ExpiringLruCache<>(512);
    }

    public ImageInfo2 getMonitorValue(String taskID) {
        try {
            if (TextUtils.isEmpty(taskID)) {
                return null;
            }
            return cache.get(taskID);
        } catch (Throwable throwable) {
            LLog.print("IMAGE_ImageMonitorPool", "getImageMonitorValue failed, " + throwable);
            return null;
        }
    }

    public void putMonitorValue(String taskID, @NonNull ImageInfo2 imageInfo) {
        try {
            if (TextUtils.isEmpty(taskID)) {
                return;
            }
            cache.put(10000L, taskID, imageInfo);
        } catch (Throwable throwable) {
            LLog.print("IMAGE_ImageMonitorPool", "putImageMonitorValue failed, " + throwable);
        }
    }

    public void removeMonitorValue(String taskID) {
        try {
            if (TextUtils.isEmpty(taskID)) {
                return;
            }
            cache.remove(taskID);
        } catch (Throwable throwable) {
            LLog.print("IMAGE_ImageMonitorPool", "removeImageMonitor failed, " + throwable);
        }
    }

}
