/*
 * Builds the response headers for an offline resource: permissive CORS headers, the request's
 * bizId, and the cache source's label when a source is given.
 */
package com.dalveren.app.offline.loader;

import com.dalveren.app.offline.model.CacheSource;
import com.dalveren.app.offline.model.OfflineResourceRequest;

import java.util.LinkedHashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class CorsHeaders {

    @NotNull
    public static LinkedHashMap<String, String> buildHeaders(@NotNull OfflineResourceRequest request,
                                             @NotNull CacheSource cacheSource) {
        // A linked map keeps insertion order, so the headers come out in the order listed here,
        // with X-OWP-Source last when it is present.
        LinkedHashMap headers = MapsKt.linkedMapOf(
                new Pair("Access-Control-Allow-Origin", "*"),
                new Pair("Access-Control-Allow-Methods", "GET, POST, PUT, DELETE"),
                new Pair("Access-Control-Allow-Headers", "Content-Type, X-Requested-With"),
                new Pair("X-OWP-BizId", request.getBizId())
        );
        if (cacheSource != null) {
            headers.put("X-OWP-Source", cacheSource.getLabel());
        }
        return headers;
    }
}
