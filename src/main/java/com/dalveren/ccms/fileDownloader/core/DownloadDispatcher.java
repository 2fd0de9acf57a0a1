/*
 * Holds the shared submission state: the active request set and sequence counter used by
 * FileDownloader.enqueue, plus the main-thread poster and fallback executor.
 */
package com.dalveren.ccms.fileDownloader.core;

import java.util.HashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadDispatcher {
  /**
   * Guarded by synchronizing on itself in enqueue and removeFromDispatcher.
   */
  public final HashSet activeRequests = new HashSet<>();
  public final AtomicInteger requestIdCounter = new AtomicInteger();

  public Executor executor;
  public final MainThreadPoster callbackPoster;
  /**
   * Fixed at five threads; the PriorityBlockingQueue is unbounded, and 128 is only its initial
   * capacity.
   */
  public final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(5, 5, 30,
          TimeUnit.SECONDS, new PriorityBlockingQueue<>(128),
          new DownloadThreadFactory());

  public DownloadDispatcher(MainThreadPoster poster) {
    callbackPoster = poster;
  }
}
