/*
 * Makes the executor's threads, named data-handler- plus the creation time in milliseconds, at one
 * below maximum priority, with the stack reduced where StackSizeFix requires it.
 */
package com.renvemex.network.app.support;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;

import java.util.concurrent.ThreadFactory;

public final class HandlerThreadFactory implements ThreadFactory {

  @Override
  public Thread newThread(Runnable r) {
    Thread t = new Thread(r);
    t.setName(new StringBuilder("data-handler-").append(System.currentTimeMillis()).toString());
    t.setPriority(Thread.MAX_PRIORITY - 1);
    try {
      if (StackSizeFix.isStackSizeFixNeeded()) {
        StackSizeFix.reduceStackSize(t);
      }
    } catch (Throwable throwable) {
      LuBanMgr.getNonFatalTracker().report(throwable);
    }
    return t;
  }
}
