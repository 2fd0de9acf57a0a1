/*
 * Creates threads for timeout handling, named with the creation time in milliseconds and given
 * priority 8, above the normal 5.
 */
package com.dalveren.app.manager;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;

import java.util.concurrent.ThreadFactory;

public final class TimeoutThreadFactory implements ThreadFactory {
  @Override
  public final Thread newThread(Runnable runnable) {
    Thread thread = new Thread(runnable);
    thread.setName(new StringBuilder("timeout-handler-").append(System.currentTimeMillis()).toString());
    thread.setPriority(8);
    // A failed stack size adjustment is reported as non-fatal and the thread is still returned
    // with its default stack.
    try {
      if (StackSizeFix.isStackSizeFixNeeded()) {
        StackSizeFix.reduceStackSize(thread);
      }
    } catch (Throwable throwable) {
      LuBanMgr.getNonFatalTracker().reportException(throwable);
    }
    return thread;
  }
}
