/*
 * Serves a request from the installed offline package on disk. load looks up the package version
 * in the manifest store and resolves the request's local path inside root/bizId/version. If it
 * finds a non-empty regular file there, it wraps the file in a CachingInputStream and fills the
 * response with the stream, source and CORS headers. When any step fails, the response goes to the
 * callback without those fields set. release only sets a cancel flag, which the next load clears.
 */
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
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class OfflineLoader extends BaseLoader {

    @NotNull
    public final com.dalveren.app.offline.preload.MemoryPreloadCache preloadManager;
    @NotNull
    public final String loaderName = "OfflineLoader";
    @NotNull
    public final String logTag = "SPPOffline.OfflineLoader";
    /**
     * release sets this flag and each load clears it at the start. load checks it only once, after
     * the file lookup, so a cancel that arrives later in the same call does not stop it.
     */
    @NotNull
    public final AtomicBoolean cancelled = new AtomicBoolean(false);

    public OfflineLoader(@NotNull com.dalveren.app.offline.preload.MemoryPreloadCache preloadManager) {
        this.preloadManager = preloadManager;
    }

    @Override
    public final void load(@NotNull OfflineResourceRequest request, @NotNull CachedResource response,
                           @NotNull Function1<? super CachedResource, Unit> callback) {
        notifyStart(response);
        // Clearing the flag here means a release made between loads does not affect the next
        // request.
        this.cancelled.set(false);
        OfflinePackageManager packageManager = OfflinePackageManager.Companion.getInstance();
        long startTime = System.nanoTime();
        String path = request.getLocalPath();
        boolean loaded = false;
        // Requests with no local path skip the disk lookup and are returned without a stream.
        if (path != null) {
            String bizId = request.getBizId();
            String version = packageManager.getManifestStore().getVersion(bizId);
            if (version != null) {
                long startNs = System.nanoTime();
                File file = null;
                String bizId2 = request.getBizId();
                File packageDir = new File(OfflineConfigPaths.getRootDir(),
                        bizId2 + '/' + version);
                if (packageDir.exists()) {
                    // Leading slashes are stripped, so "/index.html" becomes "index.html" under
                    // packageDir.
                    File candidate = new File(packageDir, StringsKt.trimStart(path, '/'));
                    Object objCandidate;
                    try {
                        objCandidate = candidate.getCanonicalPath();
                    } catch (Throwable e) {
                        objCandidate = ResultKt.createFailure(e);
                    }
                    File resolvedFile = null;
                    String canonicalPath = (String) (objCandidate instanceof Result.Failure ? null : objCandidate);
                    if (canonicalPath != null) {
                        Object basePath;
                        try {
                            basePath = packageDir.getCanonicalPath();
                        } catch (Throwable e) {
                            basePath = ResultKt.createFailure(e);
                        }
                        // Canonical paths resolve ".." segments and symlinks, so "/../other/a.js"
                        // is rejected. The appended separator makes a sibling such as
                        // root/biz/1.0-old fail the prefix test against root/biz/1.0. If either
                        // canonicalization fails, nothing is resolved.
                        String canonicalBase = (String) (basePath instanceof Result.Failure ? null : basePath);
                        // only accept regular files that stay inside the package directory
                        if (canonicalBase != null && StringsKt.startsWith(canonicalPath,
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
                    if (!this.cancelled.get()) {
                        long size = file.length();
                        // An empty file counts as a miss: only a warning is logged and the
                        // response gets no stream, so the caller can go to the network.
                        if (size == 0) {
                            AppLogger.warn(this.logTag + " 文件为空，降级到网络: " + file.getName());
                        } else {
                            // The cache key joins bizId and path with a colon, for example
                            // "shop:/index.html". localPath is non-null on this branch, so the URL
                            // alternative is never used here.
                            String key = request.getBizId() + ':' + (request.getLocalPath() != null ? request.getLocalPath() : request.getUrl());
                            Object result;
                            try {
                                // The file size, capped at Integer.MAX_VALUE, only sets the
                                // initial size of the copy buffer; the callback gets the bytes
                                // once the stream has been read to its end.
                                result = new CachingInputStream(new FileInputStream(file),
                                        (int) ((size > 2147483647L) ? 2147483647L : size),
                                        new CacheStoreCallback(this, key));
                            } catch (Throwable e) {
                                result = ResultKt.createFailure(e);
                            }
                            Throwable openError = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                            // Open failures are reported to the monitor under "file_open_fail" and
                            // then treated as a miss.
                            if (openError != null) {
                                com.dalveren.app.offline.monitor.OfflineMonitor.INSTANCE.getClass();
                                com.dalveren.app.offline.monitor.OfflineMonitor.INSTANCE.reportError("file_open_fail", openError);
                            }
                            CachingInputStream stream = (CachingInputStream) (result instanceof Result.Failure ? null : result);
                            if (stream != null) {
                                double total = (System.nanoTime() - startTime) / 1e6;
                                file.getName();
                                String.format("(" + size + " bytes, total=%.2fms, lookup=%.2fms)", total, lookupMs);
                                response.ready = true;
                                response.stream = stream;
                                response.lastModified = size;
                                response.version = request.getMimeType();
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
            response.checksum = this.loaderName;
        }
        // notifyFinish and the callback run whether or not a file was served; a miss is a response
        // that this method left without ready set.
        notifyFinish(response);
        callback.invoke(response);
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
