/*
 * Creates named threads for the download pool, shrinking each thread's stack when StackSizeFix
 * reports it is needed.
 */
package com.dalveren.ccms.fileDownloader.core;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadThreadFactory implements ThreadFactory {
  public final AtomicInteger threadCounter = new AtomicInteger(1);

  @Override
  public final Thread newThread(Runnable runner) {
    // The counter starts at 1, so threads are named DownloadThread #1, #2 and so on.
    String name = "DownloadThread #" + threadCounter.getAndIncrement();
    Thread thread = new Thread(runner, name);
    try {
      if (StackSizeFix.isStackSizeFixNeeded()) {
        StackSizeFix.reduceStackSize(thread);
      }
    } catch (Throwable e) {
      LuBanMgr.getNonFatalTracker().report(e);
    }
    return thread;
  }
}
