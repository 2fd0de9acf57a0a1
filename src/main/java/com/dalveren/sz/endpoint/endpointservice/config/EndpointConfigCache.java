/*
 * Builds the request config map. On the first call it reads a JSON object saved in
 * SharedPreferences, parses it with Gson into a map and folds it into the static cache. Every call
 * then copies the cache and overlays the values a ConfigMergeCallable gathers from the registered
 * suppliers on the shared executor. For the same key, supplier values win over cached ones, and
 * cached ones win over the saved JSON.
 */
package com.dalveren.sz.endpoint.endpointservice.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Supplier;

import com.google.android.play.core.splitinstall.ResourceStrings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalveren.sz.endpoint.EndpointInitializer;
import com.dalveren.sz.endpoint.endpointservice.utils.MapDeserializerAdapter;
import com.dalveren.sz.mmsendpointcommon.env.EnvConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class EndpointConfigCache {
    /**
     * Set after the first load attempt even when nothing was read or parsing failed, so later
     * calls skip the preferences read.
     */
    public static volatile boolean loaded;
    public static final HashMap cache = new HashMap<>();  // = <config_key, config_value>
    /**
     * Suppliers polled on every getConfigs call; ConfigMergeCallable copies this list while
     * holding its monitor.
     */
    public static final ArrayList<Supplier<Map<String, Object>>> sources;

    /**
     * Guards the per-call merged map: the merge task's puts and the final putAll below both hold
     * it.
     */
    public static final Object lock = new Object();

    static {
        // suppliers of additional config maps
        sources = new ArrayList<Supplier<Map<String, Object>>>();
    }

    @NonNull
    public static HashMap getConfigs() {
        if (!loaded) {
            // load config from sp.
            Map stagingRequestConfig = null;
            String savedConfig;
            try {
                Context appContext = EndpointInitializer.appContext;
                if (appContext != null) {
                    // A missing key yields an empty string, which skips parsing exactly as a null
                    // context or a read failure does.
                    savedConfig = appContext.getSharedPreferences("sp_upload_sdk_strategy", Context.MODE_PRIVATE).getString("sp_endpoint_config_params_key", "");
                } else {
                    savedConfig = null;
                }
            }
            catch (Exception e) {
                savedConfig = null;
            }

            ResourceStrings.logDebug();
            if (!TextUtils.isEmpty(savedConfig)) {
                try {
                    GsonBuilder builder = new GsonBuilder();
                    Type mapType = new RequestConfigStaging$1().getType();
                    // Both type tokens describe Map<String, Object>, so the adapter registered
                    // here handles the fromJson call below.
                    builder.registerTypeAdapter(mapType, new MapDeserializerAdapter());
                    Gson parseCloudConfigGson = builder.create();
                    Object configValueMap = parseCloudConfigGson.fromJson(savedConfig, new RequestConfigStaging$2().getType());
                    // A JSON literal null parses to null and throws here; the catch swallows it
                    // and leaves nothing to cache.
                    Objects.requireNonNull(configValueMap);
                    stagingRequestConfig = (Map) configValueMap;
                } catch (Throwable e) {
                    EnvConfig.endpointClients.getClass();
                }
            }

            // cache all parsed config.
            if (stagingRequestConfig != null) {
                synchronized (cache) {
                    // Existing cache entries overwrite the saved ones before everything is copied
                    // back, so the saved JSON only fills missing keys; cache {a:1} plus saved
                    // {a:9,b:2} gives cache {a:1,b:2}.
                    stagingRequestConfig.putAll(cache);
                    cache.putAll(stagingRequestConfig);
                }
            }

            loaded = true;
        }
        HashMap requestConfig = null;
        // snapshot of the cached config
        synchronized (cache) {
            // The copy is what callers receive, so changes they make to it do not reach the cache.
            requestConfig = new HashMap(cache);
        }
        HashMap merged = new HashMap<>(5);
        // merge config supplied by the registered sources
        Future future = EnvConfig.endpointClients.executor.submit(new ConfigMergeCallable(merged));
        try {
            // Waits up to 10 seconds; on timeout or failure the task is cancelled, and whatever it
            // had already put is still merged below.
            future.get(10000L, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            future.cancel(true);
        }

        // Holding the lock keeps putAll from reading merged while the task is writing an entry
        // into it.
        synchronized (lock) {
            merged.toString();
            ResourceStrings.logDebug();
            // fetched all config and merged into requestConfig, then return
            requestConfig.putAll(merged);
        }

        requestConfig.toString();
        EnvConfig.endpointClients.getClass();
        return requestConfig;
    }

}
