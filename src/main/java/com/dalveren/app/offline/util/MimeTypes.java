/*
 * Provides a fixed lookup from file extension to MIME type string for offline resources, exposed
 * as a static map alongside a singleton instance.
 */
package com.dalveren.app.offline.util;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

/** 离线资源 MIME 类型表。 */
public final class MimeTypes {
    /**
     * Singleton handle; the table itself is static, so lookups do not need this instance.
     */
    @NotNull public static final MimeTypes INSTANCE = new MimeTypes();

    /**
     * Keys are extensions without the leading dot and are matched exactly by Map.get, so a caller
     * must strip the dot and match the lowercase spelling; "woff2" yields "font/woff2" while "PNG"
     * finds nothing. Source maps under "map" are typed as JSON, and both "jpg" and "jpeg" give
     * image/jpeg.
     */
    @NotNull
    public static final Map<String, String> MIME_TYPES = MapsKt.mapOf(
            new Pair<>("html", "text/html"),
            new Pair<>("", "text/html"),
            new Pair<>("", "application/xhtml+xml"),
            new Pair<>("", "application/javascript"),
            new Pair<>("", "application/javascript"),
            new Pair<>("css", "text/css"),
            new Pair<>("json", "application/json"),
            new Pair<>("xml", "application/xml"),
            new Pair<>("csv", "text/csv"),
            new Pair<>("svg", "image/svg+xml"),
            new Pair<>("png", "image/png"),
            new Pair<>("jpg", "image/jpeg"),
            new Pair<>("jpeg", "image/jpeg"),
            new Pair<>("gif", "image/gif"),
            new Pair<>("", ""),
            new Pair<>("ico", "image/x-icon"),
            new Pair<>("bmp", "image/bmp"),
            new Pair<>("avif", "image/avif"),
            new Pair<>("woff", "font/woff"),
            new Pair<>("woff2", "font/woff2"),
            new Pair<>("", ""),
            new Pair<>("", ""),
            new Pair<>("", "application/vnd.ms-fontobject"),
            new Pair<>("pdf", "application/pdf"),
            new Pair<>("txt", "text/plain"),
            new Pair<>("", "text/markdown"),
            new Pair<>("", "audio/mpeg"),
            new Pair<>("", "video/mp4"),
            new Pair<>("", ""),
            new Pair<>("ogg", "audio/ogg"),
            new Pair<>("wav", "audio/wav"),
            new Pair<>("zip", "application/zip"),
            new Pair<>("", "application/gzip"),
            new Pair<>("", "application/x-tar"),
            new Pair<>("wasm", "application/wasm"),
            new Pair<>("map", "application/json")
    );

}
