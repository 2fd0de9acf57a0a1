/*
 * Runs a cache prefill download, defaulting to 300 KiB when the request gives no size, and steers
 * it through TaskState under the object lock. startInternal either finishes at once from cache,
 * submits a CacheTaskRunnable from INIT, or resumes a PAUSED task by opening the data source's
 * blockTimer. pause and shutdown only change state, wake the data source or cancel the cache
 * session. While isCacheUpgrading holds, pause, release and error restarts are refused.
 */
package com.dalveren.sz.loadtask.task;

import android.text.TextUtils;

import androidx.camera.camera2.internal.s;
import androidx.emoji2.text.m;

import com.dalveren.leego.render.v3.CacheTaskRunnable;
import com.dalveren.sz.loadtask.LoadTaskManager;
import com.dalveren.sz.loadtask.cache.CacheKeys;
import com.dalveren.sz.loadtask.cache.CacheSession;
import com.dalveren.sz.loadtask.datasource.TaskControlDataSource;
import com.dalveren.sz.loadtask.listener.ProgressListener2;
import com.dalveren.sz.loadtask.request.LoadRequest;
import com.dalveren.sz.loadtask.state.TaskState;
import com.dalveren.sz.loadtask.threadpool.LoadTaskThreadPool;
import com.dalveren.sz.loadtask.type.LoadTaskState;
import com.dalveren.sz.loadtask.utils.LoadTaskLogger;
import com.dalveren.sz.mmsplayercommon.util.PlayerExperimentConfig;

import java.lang.ref.SoftReference;
import java.util.concurrent.RejectedExecutionException;

/**
 * 缓存数据下载任务
 */
public final class CacheLoadTask extends LoadTask {

    /**
     * shutdown flags it cancelled when it is present.
     */
    public CacheSession cacheSession;
    /**
     * Takes effect only together with the memory multiplexing experiment, as checked in
     * isCacheUpgrading.
     */
    public boolean upgradeFlag;
    /**
     * Must be set before a PAUSED task is resumed or shut down, because both paths open its
     * blockTimer.
     */
    public TaskControlDataSource dataSource;

    /**
     * A non-empty requestId replaces the random UUID set by LoadTask, and an unknown expectedSize
     * of -1 becomes 300 * 1024 = 307200 bytes.
     */
    public CacheLoadTask(LoadRequest loadRequest) {
        super(loadRequest);
        if (!TextUtils.isEmpty(loadRequest.requestId)) {
            taskId = loadRequest.requestId;
        }
        final long defaultSize = 300 * 1024L;
        if (this.expectedSize == -1) {
            this.expectedSize = defaultSize;
        }
        this.loadType = LoadTaskState.CACHE;
        this.state = TaskState.INIT;
    }

    /**
     * Each call replaces the previous listener, both on the task holder and, once it exists, on
     * the data source's reporter.
     */
    @Override
    public final void addLoadProgressListener(ProgressListener2 listener) {
        LoadTaskLogger.logWarning("CacheLoadTask", taskId, "[addLoadProgressListener], taskState=" + state + " url=" + url);
        progressHolder.a = listener;
        TaskControlDataSource dataSource = this.dataSource;
        if (dataSource != null) {
            dataSource.progressReporter.a = listener;
        }
    }

    @Override
    public final synchronized void pause() {
        //复用缓存与升级为播放任务,当前起播任务禁用该操作
        if (isCacheUpgrading()) {
            LoadTaskLogger.logWarning("CacheLoadTask", taskId, "复用缓存与升级为播放任务不允许pause");
            return;
        }
        // Only RUNNING moves to PAUSED; INIT and every other state are left unchanged with a
        // warning.
        if (this.state == TaskState.INIT) {
            LoadTaskLogger.logWarning("CacheLoadTask", taskId, "task not start yet, url=" + url);
            return;
        }

        if (this.state != TaskState.RUNNING) {
            LoadTaskLogger.logWarning("CacheLoadTask", taskId, "task not need to pause, url=" + url);
            return;
        }
        this.state = TaskState.PAUSED;
    }

    /**
     * Submits a runnable to the pool instead of starting inline. If submission throws, state
     * reverts to INIT and listeners get -1 with "1001" for a rejection or "1002" for any other
     * failure.
     */
    @Override
    public final void start() {
        try {
            LoadTaskThreadPool.execute(new s(this, 15));
        } catch (Throwable tr) {
            if (tr instanceof RejectedExecutionException) {
                LoadTaskLogger.logError(taskId, "CacheLoadTask | 线程池任务数量异常， 拒绝执行", tr);
                this.state = TaskState.INIT;
                this.listenerDispatcher.onLoadError(-1, "1001", tr.getMessage());
            } else {
                LoadTaskLogger.logError(taskId, "CacheLoadTask | 线程池任务入队列异常", tr);
                this.state = TaskState.INIT;
                this.listenerDispatcher.onLoadError(-1, "1002", tr.getMessage());
            }
        }
    }

    /**
     * A second call returns at once. From PAUSED it opens the data source's blockTimer, so
     * dataSource must be non-null then; from any other state it flags the cache session cancelled
     * if one exists.
     */
    public final synchronized void shutdown() {
        if (this.state == TaskState.SHUTDOWN) {
            return;
        }
        if (this.state == TaskState.PAUSED) {
            this.state = TaskState.SHUTDOWN;
            dataSource.blockTimer.open();
            return;
        }
        this.state = TaskState.SHUTDOWN;
        CacheSession cacheSession = this.cacheSession;
        if (cacheSession != null) {
            cacheSession.cancelled = true;
        }
    }

    /**
     * After shutdown, parks a soft reference to the data source in the manager's sources map under
     * a non-empty url and submits a further runnable; any throwable in this step is caught and
     * dropped.
     */
    public final void release() {
        //当前任务已经升级为播放任务，不允许shutDown
        if (isCacheUpgrading()) {
            LoadTaskLogger.logWarning("CacheLoadTask", taskId, "复用缓存与升级为播放任务不允许shutDown");
            return;
        }
        shutdown();
        try {
            LoadTaskManager manager = LoadTaskManager.getInstance();
            String url = this.url;
            TaskControlDataSource dataSource = this.dataSource;
            if (!TextUtils.isEmpty(url)) {
                manager.sources.put(url, new SoftReference<>(dataSource));
            }
            LoadTaskThreadPool.execute(new m(this, 13));
            LoadTaskLogger.logWarning("CacheLoadTask", taskId, "dataSource手动关闭");
        } catch (Throwable e) {

        }
    }

    public final void startInternal(boolean errorRetry) {
        LoadTaskLogger.logWarning("CacheLoadTask", taskId, "startInternal, taskState=" + state + " errorRetry=" + errorRetry + " url=" + url);
        if (this.state == TaskState.INIT) {
            long contentLength = LoadTaskManager.getInstance().getCacheEvictor().getVideoSize(cacheKey, true);
            if (contentLength != -1L) {
                putExtra(contentLength, "videoSize");
            }

            // 已缓存长度达到期望长度或文件长度时直接完成
            long cachedSize = CacheKeys.getCacheLength(cacheKey);
            // Completes without downloading when enough is cached; e.g. expectedSize 307200 with
            // 400000 cached bytes. onLoadStart fires before onLoadComplete, which gets the
            // cached size.
            if (cachedSize >= expectedSize || (contentLength != -1L && cachedSize >= contentLength)) {
                listenerDispatcher.onLoadStart();
                expectedSize = cachedSize;
                listenerDispatcher.onLoadComplete(cachedSize);
                this.state = TaskState.COMPLETE;
                return;
            }
        }
        // State is checked again under the lock because the cache check above ran without it.
        synchronized (this) {
            if (this.state == TaskState.INIT) {
                try {
                    // Set before submission so that a failed submit can roll back to INIT and
                    // report the same error codes as start.
                    this.state = TaskState.RUNNING;
                    LoadTaskThreadPool.execute(new CacheTaskRunnable(errorRetry, 1, this));
                } catch (Throwable tr) {
                    LoadTaskLogger.logError(taskId, "startProcess", tr);
                    this.state = TaskState.INIT;
                    this.listenerDispatcher.onLoadError(-1, tr instanceof RejectedExecutionException ? "1001" : "1002", tr.getMessage());
                }
                return;
            }

            if (this.state == TaskState.COMPLETE || this.state == TaskState.SHUTDOWN || this.state == TaskState.RUNNING) {
                LoadTaskLogger.logWarning("CacheLoadTask", taskId, "[call start] 非PAUSE或INIT");
                return;
            }

            // Only PAUSED reaches here, since INIT returned above and the other three states are
            // filtered out.
            this.state = TaskState.RUNNING;
            dataSource.blockTimer.open();
        }
    }

    /**
     * Does nothing once SHUTDOWN or COMPLETE. An upgrading task is shut down and reports "1003"
     * with the bytes read so far. Otherwise startInternal(true) resubmits from INIT, resumes from
     * PAUSED and ignores RUNNING.
     */
    public final void restartAfterError(Throwable e) {
        if (this.state == TaskState.SHUTDOWN || this.state == TaskState.COMPLETE) {
            LoadTaskLogger.logWarning("CacheLoadTask", taskId, "do not try restart:" + e + " taskState=" + state + " url=" + url);
        } else {
            if (isCacheUpgrading()) {
                this.state = TaskState.SHUTDOWN;
                listenerDispatcher.onLoadError(dataSource.totalBytesRead, "1003", e.getMessage());
                LoadTaskLogger.logWarning("CacheLoadTask", taskId, "do not try restart because of upgrade:" + e + " taskState=" + state + " url=" + url);
                return;
            }
            LoadTaskLogger.logWarning("CacheLoadTask", taskId, "restartFromException:" + e + " url=" + url);
            startInternal(true);
        }
    }

    public final boolean isCacheUpgrading(){
        return upgradeFlag && PlayerExperimentConfig.isMemoryMultiplexingEnabled();
    }
}
