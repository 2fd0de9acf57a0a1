/*
 * Wraps a task for the sync executor, logging and swallowing any Exception it throws so the
 * failure is not passed on to the executor.
 */
package com.ixtefen.reactpush.util;

import android.os.Looper;

import com.ixtefen.reactpush.PixelDensity;
import com.dalveren.monitor.trace.Tracer;

public final class SyncRunnable
  implements Runnable
{
  public final Runnable delegate;
  
  public SyncRunnable(Runnable runnable)
  {
    delegate = runnable;
  }
  
  @Override
  public final void run()
  {
    // Whether to trace is decided once before the task runs, so begin and end are paired around
    // it.
    int i;
    if (Looper.getMainLooper() == Looper.myLooper()) {
      i = 1;
    } else {
      i = 0;
    }
    if (i != 0) {
      Tracer.begin("run", "com/ixtefen/reactpush/util/SyncExecutor$1", "runnable");
    }
    try
    {
      delegate.run();
    }
    catch (Exception exception)
    {
      PixelDensity.logger.error(exception);
    }
    if (i != 0) {
      Tracer.end("run", "com/ixtefen/reactpush/util/SyncExecutor$1", "runnable");
    }
  }
}
