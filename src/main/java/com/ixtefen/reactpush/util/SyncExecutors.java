/*
 * One shared single-thread scheduled executor, so tasks submitted here run one at a time.
 */
package com.ixtefen.reactpush.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class SyncExecutors
{
  public static ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new SyncThreadFactory());
}
