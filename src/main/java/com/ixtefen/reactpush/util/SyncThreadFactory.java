/*
 * Names every thread it creates ReactPushSync, for SyncExecutors' single thread.
 */
package com.ixtefen.reactpush.util;

import java.util.concurrent.ThreadFactory;

public final class SyncThreadFactory
  implements ThreadFactory
{
  @Override
  public final Thread newThread(Runnable runnable)
  {
    return new Thread(runnable, "ReactPushSync");
  }
}
