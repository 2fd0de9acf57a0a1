/*
 * Acts only on app-level foreground and background changes, and only after Tracker reports itself
 * initialized; the per-activity callbacks are empty. Entering the foreground sets EventSender's
 * foreground flag and schedules its send runnable at a fixed rate, storing the Future in
 * sendFuture. Entering the background clears the flag and cancels that Future without interrupting
 * a send already running. Exceptions in either path go to EventSender's exception handler when one
 * is set.
 */
package com.dalveren.luban.trackerinternal.base.callbacks;

import com.dalveren.luban.trackerinternal.Tracker;
import com.dalveren.luban.trackerinternal.base.eventHandler.EventSender;
import com.dalveren.luban.trackerinternal.base.manager.ExecutorServices;
import com.dalveren.luban.trackerinternal.base.utils.ExceptionHandler;
import com.dalveren.react.sdk.LoggerHolder;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class TrackerStateListener
  implements TrackerLifecycleCallbacks.TrackerLifecycleListener
{
  @Override
  public final void onAppInBackground()
  {
    if (Tracker.isInitialized()) {
      EventSender.isForeground = false;
      try
      {
        int loggerValue = LoggerHolder.getLogLevel();
        Future localFuture = EventSender.sendFuture;
        if (localFuture != null) {
          localFuture.cancel(false);
        }
      }
      catch (Exception localException)
      {
        ExceptionHandler localExceptionHandler = EventSender.exceptionHandler;
        if (localExceptionHandler != null) {
          localExceptionHandler.onException(localException);
        }
      }
    }
  }
  
  @Override
  public final void onAppInForeground()
  {
    if (Tracker.isInitialized()) {
      EventSender.isForeground = true;
      try
      {
        int loggerValue = LoggerHolder.getLogLevel();
        // Each foreground entry overwrites sendFuture, and only the background cancel stops the
        // previous schedule. Example: with sendIntervalSeconds of 30, sends run at 3, 33 and 63
        // seconds after foregrounding.
        EventSender.sendFuture = ExecutorServices.getScheduler()
          .scheduleAtFixedRate(EventSender.sendRunnable, 3L, EventSender.sendIntervalSeconds, TimeUnit.SECONDS);
      }
      catch (Exception localException)
      {
        ExceptionHandler localExceptionHandler = EventSender.exceptionHandler;
        if (localExceptionHandler != null) {
          localExceptionHandler.onException(localException);
        }
      }
    }
  }
  
  @Override
  public final void onCreate() {}
  
  @Override
  public final void onDestroy() {}
  
  @Override
  public final void onPause() {}
  
  @Override
  public final void onResume() {}
  
  @Override
  public final void onStart() {}
  
  @Override
  public final void onStop() {}
}
