/*
 * Entry point that hands download requests to a shared DownloadDispatcher. Each enqueued request
 * joins the dispatcher's active set and, unless an equal one is already active, runs as a
 * DownloadTask on the given pool or the dispatcher's own.
 */
package com.dalveren.ccms.fileDownloader;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.ccms.fileDownloader.core.DownloadDispatcher;
import com.dalveren.ccms.fileDownloader.core.DownloadRequest;
import com.dalveren.ccms.fileDownloader.core.DownloadTask;
import com.dalveren.ccms.fileDownloader.core.MainThreadPoster;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class FileDownloader {
    public DownloadDispatcher dispatcher;

    public FileDownloader(ExecutorService pool) {
        // Every DownloadTask gets this poster, which posts its runnables through a Handler on the
        // main looper.
        MainThreadPoster callbackPoster =
                new MainThreadPoster(new Handler(Looper.getMainLooper()));
        dispatcher = new DownloadDispatcher(callbackPoster);
        // A null pool is allowed: enqueue then falls back to the dispatcher's five-thread
        // threadPool.
        dispatcher.executor = pool;
    }

    /**
     * Adds a DownloadRequest to the dispatch queue.
     *
     * @param request The request to service
     */
    public final void enqueue(@NonNull DownloadRequest request) throws IllegalArgumentException {
        // Taken before the add, so even a duplicate request gets a new sequence number.
        int sequence = dispatcher.requestIdCounter.incrementAndGet();

        request.dispatcher = dispatcher;
        synchronized (dispatcher.activeRequests) {
            // add returns false when an equal request (same uri and destinationPath) is already
            // active, so it is not started twice.
            if (dispatcher.activeRequests.add(request)) {
                Executor executor =
                        (dispatcher.executor == null)
                                ? dispatcher.threadPool
                                : dispatcher.executor;
                ExecutorProxy.executeOn(new DownloadTask(request, dispatcher.callbackPoster), executor);
            }
        }

        // The sequence becomes the priority that DownloadRequest.compareTo subtracts, so lower
        // values order first; three enqueues give 1, 2 and 3.
        request.priority = sequence;
    }
}
