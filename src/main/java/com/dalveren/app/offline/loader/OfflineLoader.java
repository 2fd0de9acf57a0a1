package com.dalveren.app.offline.loader;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.offline.OfflinePackageManager;
import com.dalveren.app.offline.config.OfflineConfigPaths;
import com.dalveren.app.offline.model.CachedResource;
import com.dalveren.app.offline.model.OfflineResourceRequest;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.k;
import kotlin.l;
import kotlin.text.p;
import kotlin.text.t;

import org.jetbrains.annotations.NotNull;

/**
 * Serves a request from the unpacked package on disk at root/bizId/version. On any miss the
 * response stays not ready so the next source can take it. The callback is always invoked exactly
 * once.
 */
public final class OfflineLoader extends BaseLoader {

    @NotNull
    public final com.dalveren.app.offline.preload.MemoryPreloadCache preloadManager;
    @NotNull
    public final String loaderName = "OfflineLoader";
    @NotNull
    public final String logTag = "SPPOffline.OfflineLoader";
    @NotNull
    public final AtomicBoolean cancelled = new AtomicBoolean(false);

    public OfflineLoader(@NotNull com.dalveren.app.offline.preload.MemoryPreloadCache preloadManager) {
        this.preloadManager = preloadManager;
    }

    /**
     * Clears the cancel flag at the start, so a release() from an earlier load does not block this
     * one.
     */
    @Override
    public final void load(@NotNull OfflineResourceRequest request, @NotNull CachedResource response,
                           @NotNull Function1<? super CachedResource, Unit> callback) {
        notifyStart(response);
        this.cancelled.set(false);
        OfflinePackageManager packageManager = OfflinePackageManager.Companion.getInstance();
        long startTime = System.nanoTime();
        String path = request.localPath;
        boolean loaded = false;
        if (path != null) {
            String bizId = request.bizId;
            String version = packageManager.getVersionStore().getVersion(bizId);
            // No stored version for the bizId means nothing is on disk; fall through without
            // loading.
            if (version != null) {
                long startNs = System.nanoTime();
                File file = null;
                String bizId2 = request.bizId;
                File packageDir = new File(OfflineConfigPaths.getRootDir(),
                        bizId2 + '/' + version);
                if (packageDir.exists()) {
                    File candidate = new File(packageDir, t.e0(path, '/'));
                    Object objCandidate;
                    try {
                        int i = k.b;
                        objCandidate = candidate.getCanonicalPath();
                    } catch (Throwable e) {
                        int i2 = k.b;
                        objCandidate = l.a(e);
                    }
                    File resolvedFile = null;
                    // If canonicalisation fails the candidate is rejected, not used unresolved.
                    String canonicalPath = (String) (objCandidate instanceof k.b_2 ? null : objCandidate);
                    if (canonicalPath != null) {
                        Object basePath;
                        try {
                            basePath = packageDir.getCanonicalPath();
                        } catch (Throwable e) {
                            int i3 = k.b;
                            basePath = l.a(e);
                        }
                        String canonicalBase = (String) (basePath instanceof k.b_2 ? null : basePath);
                        // only accept regular files that stay inside the package directory
                        if (canonicalBase != null && p.u(canonicalPath,
                                canonicalBase + File.separator, false)) {
                            if (candidate.exists() && candidate.isFile()) {
                                resolvedFile = candidate;
                            }
                        }
                    }
                    file = resolvedFile;
                }
                if (file != null) {
                    double lookupMs = (System.nanoTime() - startNs) / 1e6;
                    // A release() during the lookup above abandons the result; the callback still
                    // fires with a not-ready response.
                    if (!this.cancelled.get()) {
                        long size = file.length();
                        // An empty file is treated as a miss, so the response falls back to the
                        // network.
                        if (size == 0) {
                            AppLogger.warn(this.logTag + " 文件为空，降级到网络: " + file.getName());
                        } else {
                            // Cache key is bizId plus the local path, or the URL when no path is
                            // set, e.g. "shop:index.html".
                            String key = request.bizId + ':' + (request.localPath != null ? request.localPath : request.url);
                            Object result;
                            try {
                                int i = k.b;
                                // Buffer capacity is the file size, clamped to Integer.MAX_VALUE
                                // because ByteArrayOutputStream takes an int.
                                result = new CachingInputStream(new FileInputStream(file),
                                        (int) ((size > 2147483647L) ? 2147483647L : size),
                                        new CacheStoreCallback(this, key));
                            } catch (Throwable e) {
                                int i3 = k.b;
                                result = l.a(e);
                            }
                            Throwable openError = k.a(result);
                            // An open failure is reported, and the response is left not ready.
                            if (openError != null) {
                                com.dalveren.app.offline.monitor.OfflineMonitor.INSTANCE.getClass();
                                com.dalveren.app.offline.monitor.OfflineMonitor.reportError("file_open_fail", openError);
                            }
                            CachingInputStream stream = (CachingInputStream) (result instanceof k.b_2 ? null : result);
                            if (stream != null) {
                                double total = (System.nanoTime() - startTime) / 1e6;
                                file.getName();
                                String.format("(" + size + " bytes, total=%.2fms, lookup=%.2fms)", total, lookupMs);
                                response.ready = true;
                                response.stream = stream;
                                response.lastModified = size;
                                response.version = request.mimeType;
                                response.source = com.dalveren.app.offline.model.CacheSource.OFFLINE_DISK;
                                response.headers = CorsHeaders.buildHeaders(request, response.source);
                                loaded = true;
                            }
                        }
                    }
                }
            }
        }
        if (loaded) {
            // Only a successful disk load stamps the loader name.
            response.checksum = this.loaderName;
        }
        // Runs on every path, success or miss, before the callback.
        notifyFinish(response);
        ((BaseLoader.LatchCallback) callback).invoke(response);
    }

    @Override
    public final void release() {
        this.cancelled.set(true);
    }

    @Override
    @NotNull
    public final String getLoaderName() {
        return this.loaderName;
    }
}
