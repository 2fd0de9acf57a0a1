/*
 * Makes the threads for the loader's shared executor, each named ReactPushMB at priority 7, two
 * above normal.
 */
package com.ixtefen.reactpush.v2.load;

import java.util.concurrent.ThreadFactory;

public final class ReactPushThreadFactory implements ThreadFactory {

  @Override
  public Thread newThread(Runnable r) {
    Thread namedThread = new Thread(r, "ReactPushMB");
    namedThread.setPriority(Thread.NORM_PRIORITY + 2);
    return namedThread;
  }
}
