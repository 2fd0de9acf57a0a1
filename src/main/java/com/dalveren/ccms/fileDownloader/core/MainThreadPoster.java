package com.dalveren.ccms.fileDownloader.core;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Posts runnables to run on the main thread. */
public final class MainThreadPoster {
  /**
   * FileDownloader builds this from a handler on the main looper.
   */
  public final Executor handlerExecutor;
  public MainThreadPoster(Handler handler) {
    handlerExecutor = handler::post;
  }
}
