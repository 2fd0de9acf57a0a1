/*
 * Records the start time of each OkHttp call in a shared cache, keyed by the request's hashCode,
 * so a later reader must look up the same hash.
 */
package com.dalveren.app.network.cronet;

import android.os.SystemClock;

import com.dalveren.lib.integrate.config.CallStartTime;
import com.dalveren.lib.integrate.utils.ConfigCacheHolder;
import com.google.common.cache.LoadingCache;

import okhttp3.Call;
import okhttp3.EventListener;

import org.jetbrains.annotations.NotNull;

public final class CallTimingListener extends EventListener {
    @Override
    public final void callStart(@NotNull Call call) {
        Integer key = call.request().hashCode();
        // Both wall-clock time and uptime are kept, and uptime is not moved by changes to the wall
        // clock.
        CallStartTime value = new CallStartTime(System.currentTimeMillis(), SystemClock.uptimeMillis());
        LoadingCache<Integer, CallStartTime> configCache = ConfigCacheHolder.configCache;
        configCache.put(key, value);
    }
}
