package com.dalveren.sz.loadtask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.ixtefen.oktcp.internal.CompositeLoader;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sz.loadtask.cache.TaskLruCacheEvictor;
import com.dalveren.sz.loadtask.datasource.TaskControlDataSource;
import com.dalveren.sz.loadtask.domainip.DomainIpInterceptor;
import com.dalveren.sz.loadtask.utils.LoadTaskLogger;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Process-wide holder for the shared cache, evictor, HTTP clients and data sources, reached
 * through getInstance().
 */
public final class LoadTaskManager {
    @SuppressLint("StaticFieldLeak")
    public static volatile LoadTaskManager instance;
    /**
     * Values are soft references, so an entry can outlive its data source and callers must handle
     * a cleared reference.
     */
    public final ConcurrentHashMap<String, SoftReference<TaskControlDataSource>> sources = new ConcurrentHashMap<>();
    public String sessionId;
    public Handler handler;
    public Context appContext;
    public com.google.android.exoplayer2.upstream.cache.Cache cache;
    public TaskLruCacheEvictor cacheEvictor;
    public OkHttpClient primaryClient;
    public OkHttpClient secondaryClient;
    /**
     * The user agent of the cache tasks' requests, worked out on first use.
     */
    public String userAgent;

    /**
     * Returns null instead of throwing when any step fails; the failure is reported, not rethrown.
     */
    public static OkHttpClient buildSgOkhttpClient() {
        try {
            // fails when the SDK network module is missing
            SdkRegistry.modules.oktcpModule.getClass();
            OkHttpClient.Builder builder = CompositeLoader.getHttpClient().newBuilder();
            OkHttpClient.Builder builder1 = builder.connectTimeout(8L, TimeUnit.SECONDS)
                    .readTimeout(8L, TimeUnit.SECONDS)
                    .writeTimeout(8L, TimeUnit.SECONDS);
            // Index 0 places DomainIpInterceptor ahead of every interceptor inherited from the
            // shared client.
            builder1.interceptors().add(0, new DomainIpInterceptor());
            return builder1.build();
        } catch (Throwable e1) {
            LoadTaskLogger.reportException(e1, null, "buildSgOkhttpClient", true, true);
            return null;
        }
    }

    public final TaskLruCacheEvictor getCacheEvictor() {
        return this.cacheEvictor;
    }

    /**
     * The data source a cache task left behind for this url when a player task took the url over,
     * or null when there is none or it has been collected.
     */
    public final TaskControlDataSource getDeprecatedDataSource(String url) {
        SoftReference<TaskControlDataSource> ref = sources.get(url);
        return ref != null ? ref.get() : null;
    }

    /**
     * Forgets the data source left behind for this url, once it has been shut down.
     */
    public final void shutDownDeprecatedDataSource(String url) {
        sources.remove(url);
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static LoadTaskManager getInstance() {
        if (instance == null) {
            synchronized (LoadTaskManager.class) {
                if (instance == null) {
                    instance = new LoadTaskManager();
                }
            }
        }
        return instance;
    }
}
