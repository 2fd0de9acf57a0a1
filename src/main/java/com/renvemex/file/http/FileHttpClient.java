/*
 * Builds one request queue and starts its worker threads itself, so each thread can pass through
 * StackSizeFix before it starts. The constructor halts any threads already stored in the queue's j
 * slot and i array by setting their d flag and interrupting them. It then fills j with a new c and
 * every slot of i with a new g, starting each one. FileDownloadListener only carries the
 * FileCallback that FileDownloadRequest calls on success or failure.
 */
package com.renvemex.file.http;

import com.android.volley.c;
import com.android.volley.g;
import com.android.volley.l;
import com.android.volley.m;
import com.android.volley.toolbox.d;
import com.renvemex.file.common.FileCallback;
import com.renvemex.file.common.FileContent;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;
import com.dalveren.app.manager.file.FileDownloader;

public final class FileHttpClient {

  public l requestQueue;
  public static FileHttpClient instance;

  public FileHttpClient() {
    d stack = new d();
    com.android.volley.toolbox.a_2 network = new com.android.volley.toolbox.a_2(stack);
    l queue = new l(new androidx.core.b_2(), network);
    this.requestQueue = queue;
    // stop the dispatchers that may already be running before starting new ones
    c cacheDispatcher = queue.j;
    if (cacheDispatcher != null) {
      cacheDispatcher.d = true;
      cacheDispatcher.interrupt();
    }
    for (int i = 0; i < queue.i.length; i++) {
      g dispatcher = queue.i[i];
      if (dispatcher != null) {
        dispatcher.d = true;
        dispatcher.interrupt();
      }
    }
    c newCacheDispatcher = new c(queue.d, queue.e, queue.f, queue.h);
    queue.j = newCacheDispatcher;
    try {
      // A failure while adjusting the stack is reported as non-fatal, and the thread below is
      // still started.
      if (StackSizeFix.isStackSizeFixNeeded()) {
        StackSizeFix.reduceStackSize(newCacheDispatcher);
      }
    } catch (Throwable th) {
      LuBanMgr.getNonFatalTracker().report(th);
    }
    newCacheDispatcher.start();
    for (int i2 = 0; i2 < queue.i.length; i2++) {
      // Each g is built from queue.e, queue.g, queue.f and queue.h, while the c above takes
      // queue.d in place of queue.g.
      g newDispatcher = new g(queue.e, queue.g, queue.f, queue.h);
      queue.i[i2] = newDispatcher;
      try {
        if (StackSizeFix.isStackSizeFixNeeded()) {
          StackSizeFix.reduceStackSize(newDispatcher);
        }
      } catch (Throwable th) {
        LuBanMgr.getNonFatalTracker().report(th);
      }
      newDispatcher.start();
    }
  }

  public static final class FileDownloadListener implements m.b_2<FileContent>, m.a_2 {

    public FileCallback callback;

    /**
     * Only a FileDownloader.HttpFileCallback is accepted, but it is stored under the wider
     * FileCallback type.
     */
    public FileDownloadListener(FileDownloader.HttpFileCallback fileCallback) {
      callback = fileCallback;
    }
  }
}
