/*
 * Runs one of two jobs chosen by kind: 0 hands a DRERecyclerView and the flag to its deferred
 * action, and any other kind loads a CacheLoadTask's URL into the shared LoadTaskManager cache.
 * The load path builds a DataSpec, picks or lazily builds the OkHttp client and user agent, and
 * stacks an OkHttpDataSource under a TaskControlDataSource. It wires the task's dispatcher and
 * progress holder onto them, then runs CacheSession.execute. Success and two HTTP endings mark the
 * task COMPLETE, interrupt and resume errors reset it to INIT and restart it, and other errors go
 * to onLoadError.
 */
package com.dalveren.leego.render.v3;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.dalveren.sz.endpoint.EndpointInitializer;
import com.dalveren.sz.loadtask.LoadTaskManager;
import com.dalveren.sz.loadtask.bandwidth.BandwidthEstimator;
import com.dalveren.sz.loadtask.bandwidth.BandwidthSample;
import com.dalveren.sz.loadtask.cache.CacheSession;
import com.dalveren.sz.loadtask.datasource.OkHttpDataSource;
import com.dalveren.sz.loadtask.datasource.TaskControlDataSource;
import com.dalveren.sz.loadtask.exception.InterruptedLoadException;
import com.dalveren.sz.loadtask.exception.ResumeException;
import com.dalveren.sz.loadtask.listener.LoadStateNotifier;
import com.dalveren.sz.loadtask.state.TaskState;
import com.dalveren.sz.loadtask.task.CacheLoadTask;
import com.dalveren.sz.loadtask.task.CacheTaskInfo;
import com.dalveren.sz.loadtask.task.SourceReportBinder;
import com.dalveren.sz.loadtask.utils.LoadTaskLogger;
import com.dalveren.sz.rnmodule.controller.ConfigRegistry;

import java.io.EOFException;

import okhttp3.OkHttpClient;

// Shared runnable: kind 0 runs a deferred recycler view action, any other kind runs a cache load task.
public final class CacheTaskRunnable implements Runnable {
    /**
     * Selects the branch in run, and target must match it: a DRERecyclerView for 0 and a
     * CacheLoadTask otherwise, or the cast throws ClassCastException.
     */
    public final int kind;
    /**
     * Held as Object and cast in run, so one class serves both jobs.
     */
    public final Object target;
    /**
     * For kind 0 this is passed to the deferred action. For a load task, true skips the onLoadStart
     * notification.
     */
    public final boolean flag;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                DRERecyclerView.runDeferredAction((DRERecyclerView) this.target, flag);
                return;
            default:
                {
                    CacheLoadTask task = (CacheLoadTask) this.target;
                    boolean flag = this.flag;
                    try {
                        // Reads from byte 0 for expectedSize bytes and keys cached data by
                        // cacheKey rather than by the URL.
                        DataSpec dataSpec = new DataSpec(Uri.parse(task.url), 0L, task.expectedSize, task.cacheKey);
                        LoadTaskManager manager = LoadTaskManager.getInstance();
                        // The primary client is built once on first use and stored on the
                        // singleton, so later tasks reuse it.
                        if (manager.primaryClient == null) {
                            manager.primaryClient = LoadTaskManager.buildSgOkhttpClient();
                        }
                        OkHttpClient client = manager.primaryClient;
                        // If building still left no primary client, the secondary client is used
                        // instead.
                        if (client == null) {
                            client = manager.secondaryClient;
                        }
                        ConfigRegistry configRegistry = new ConfigRegistry(1);
                        LoadTaskManager agentManager = LoadTaskManager.getInstance();
                        // The user agent is computed once from the app context and cached on the
                        // manager; a null or empty value triggers recomputation.
                        if (TextUtils.isEmpty(agentManager.userAgent)) {
                            agentManager.userAgent = Util.getUserAgent(agentManager.appContext, "shopee");
                        }
                        String userAgent = agentManager.userAgent;
                        // Wraps the app-wide BandwidthEstimator and is assigned to the upstream's
                        // bandwidth tracker below.
                        BandwidthSample bandwidthSample = new BandwidthSample(BandwidthEstimator.getInstance(EndpointInitializer.appContext));
                        int taskType = task.sceneId;
                        // The binder is tagged with the task's sceneId, told about the new
                        // upstream, and then set as that upstream's listener.
                        SourceReportBinder binder = new SourceReportBinder(task, taskType);
                        OkHttpDataSource upstream = new OkHttpDataSource(client, userAgent, configRegistry);
                        upstream.bandwidthTracker.sample = bandwidthSample;
                        binder.onDataSourceCreated(upstream);
                        upstream.listener = binder;
                        // Cache-aware wrapper over the shared cache, with the HTTP source as its
                        // upstream. It is stored on the task so that completion and the catch
                        // block can read totalBytesRead from it.
                        TaskControlDataSource dataSource = new TaskControlDataSource(LoadTaskManager.getInstance().cache, upstream, 1);
                        task.dataSource = dataSource;
                        LoadStateNotifier notifier = task.listenerDispatcher;
                        // Block events reach the same dispatcher that receives the start, complete
                        // and error calls, and progress goes to the task's progressHolder.
                        dataSource.blockListener.listener = notifier;
                        dataSource.progressReporter.a = task.progressHolder;
                        dataSource.loadTask = new CacheTaskInfo(task);
                        // With flag true the load runs the same way, only without onLoadStart.
                        if (!flag) {
                            notifier.onLoadStart();
                        }
                        (task.cacheSession = new CacheSession(task.dataSource, dataSpec, new byte[128 * 1024])).execute();
                        task.state = TaskState.COMPLETE;
                        // Completion is reported with the total bytes read.
                        task.listenerDispatcher.onLoadComplete(task.dataSource.totalBytesRead);
                        LoadTaskLogger.logWarning("CacheLoadTask", task.taskId, "cacheTask onComplete, url:" + task.url);
                    } catch (Throwable error) {
                        // SHUTDOWN is checked first, so a task that is shutting down is never
                        // restarted or reported as failed, whatever the error type.
                        TaskState state = task.state;
                        TaskState shutdown = TaskState.SHUTDOWN;
                        if (state == shutdown) {
                            LoadTaskLogger.reportException(error, task.taskId,
                                    "[ignore] receive exception when shutdown, url=" + task.url + " exception=" + error,
                                    false, false);
                        } else if (error instanceof InterruptedLoadException) {
                            // An interrupted block read is not final: state returns to INIT before
                            // restartAfterError is called so the task can be run again.
                            LoadTaskLogger.reportException(error, task.taskId,
                                    "CacheLoadTask | receive block interrupt exception url=" + task.url, false, false);
                            task.state = TaskState.INIT;
                            task.restartAfterError(error);
                        } else if (error instanceof ResumeException) {
                            // ResumeException takes the same reset-and-restart path as an
                            // interrupt and differs only in the logged text.
                            LoadTaskLogger.reportException(error, task.taskId,
                                    "CacheLoadTask | receive block IO exception url=" + task.url, false, false);
                            task.state = TaskState.INIT;
                            task.restartAfterError(error);
                        } else if (error instanceof HttpDataSource.HttpDataSourceException && error.getCause() != null
                                && error.getCause() instanceof EOFException) {
                            // An HTTP error caused by EOFException counts as the end of data, so
                            // the task completes with the bytes read so far and onLoadError is not
                            // called.
                            LoadTaskLogger.reportException(error, task.taskId,
                                    "CacheLoadTask | receive HttpDataSourceException cause by EOFException url=" + task.url,
                                    false, false);
                            task.state = TaskState.COMPLETE;
                            task.listenerDispatcher.onLoadComplete(task.dataSource.totalBytesRead);
                            LoadTaskLogger.logWarning("CacheLoadTask", task.taskId,
                                    "cacheTask onComplete with EOFException, url:" + task.url);
                        } else {
                            if (error instanceof HttpDataSource.InvalidResponseCodeException) {
                                HttpDataSource.InvalidResponseCodeException exception =
                                        (HttpDataSource.InvalidResponseCodeException) error;
                                // HTTP 416 means the requested range cannot be served. It is also
                                // handled as completion, and the return skips the generic error
                                // report below.
                                if (exception.responseCode == 416) {
                                    LoadTaskLogger.reportException(error, task.taskId,
                                            "CacheLoadTask | receive HttpDataSource.InvalidResponseCodeException cause by responseCode = "
                                            + exception.responseCode + " url=" + task.url, false, false);
                                    task.state = TaskState.COMPLETE;
                                    task.listenerDispatcher.onLoadComplete(task.dataSource.totalBytesRead);
                                    LoadTaskLogger.logWarning("CacheLoadTask", task.taskId,
                                            "cacheTask onComplete with EOFException, url:" + task.url);
                                    return;
                                }
                            }
                            // Every remaining error is final: onLoadError receives the bytes read
                            // so far and the fixed code 1003, and there is no restart.
                            LoadTaskLogger.reportException(error, task.taskId,
                                    "CacheLoadTask | receive cache task exception=" + error + " | do not retry", false,
                                    false);
                            task.listenerDispatcher.onLoadError(task.dataSource.totalBytesRead, "1003", error.getMessage());
                            // State is read again here, so a shutdown that began during the load
                            // is not overwritten with INIT.
                            if (task.state != shutdown) {
                                task.state = TaskState.INIT;
                            }
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Arguments come in the order flag, kind, target, which differs from the field order.
     */
    public CacheTaskRunnable(boolean flag, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }
}
