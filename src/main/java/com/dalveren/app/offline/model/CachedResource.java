/*
 * Holds one loaded resource: its content stream, response headers, origin, version metadata and a
 * per-path map of last access times that recordAccess updates. All fields are public and mutable,
 * and only ready is volatile, so writes made before setting ready are visible to a thread that
 * then reads ready as true.
 */
package com.dalveren.app.offline.model;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

/**
 * 缓存资源模型
 *
 * <p>accessTimes 按路径记录最近一次命中的时间（System.currentTimeMillis()）。</p>
 */
public final class CachedResource {

    /** 就绪标志（volatile 保证可见性） */
    public volatile boolean ready;

    /** 内容流 */
    public InputStream stream;

    /** HTTP 响应头 */
    @NotNull
    public Map<String, String> headers = MapsKt.emptyMap();

    /** 来源标记 */
    @NotNull
    public CacheSource source = CacheSource.NETWORK_FALLBACK;

    /** 资源版本号 */
    public String version;

    /** 最后修改时间戳（默认 -1） */
    public long lastModified = -1L;

    /** 资源校验和 */
    public String checksum;

    /** 按路径记录的最近访问时间（System.currentTimeMillis()） */
    @NotNull
    public final ConcurrentHashMap<String, Long> accessTimes = new ConcurrentHashMap<>();

    /** 记录该路径的当前访问时间 */
    public final void recordAccess(@NotNull String filePath) {
        // A later access to the same path overwrites the earlier timestamp, so the map keeps one
        // entry per path, never a history.
        accessTimes.put(filePath, System.currentTimeMillis());
    }
}
