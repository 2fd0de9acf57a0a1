package com.dalveren.ccms.fileDownloader.core;

import android.os.Handler;

import com.google.android.exoplayer2.audio.t;

/** Posts runnables to run on the main thread. */
public final class MainThreadPoster {
  /**
   * FileDownloader builds this from a handler on the main looper.
   */
  public final t handlerExecutor;
  public MainThreadPoster(Handler handler) {
    handlerExecutor = new t(handler);
  }
}
