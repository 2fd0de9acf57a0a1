/*
 * Wraps a SyncListener for ReactPushBundle, which queues these wrappers in pendingListeners. Each
 * of the three callbacks logs first and then hands the forwarding call to ThreadUtil.post, with
 * the captured error or manifestChanged value carried into the posted runnable.
 */
package com.ixtefen.reactpush.listener;

import android.os.Looper;

import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.util.ThreadUtil;
import com.dalveren.monitor.trace.Tracer;

/**
 * Logs on the calling thread, then posts each callback to the wrapped listener through
 * ThreadUtil. With a null listener only the log happens.
 */
public final class SyncListenerUI
  implements SyncListener
{
  public final SyncListener listener;
  
  public SyncListenerUI(SyncListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public final void onError(final Exception error)
  {
    PixelDensity.logger.info("Bundle sync failed");
    PixelDensity.logger.error(error);
    if (listener != null) {
      ThreadUtil.post(new Runnable()
      {
        @Override
        public final void run()
        {
          int i;
          // The check runs when the posted runnable executes, so tracing depends on the thread
          // ThreadUtil.post uses; off the main looper the call is forwarded without a Tracer span.
          if (Looper.getMainLooper() == Looper.myLooper()) {
            i = 1;
          } else {
            i = 0;
          }
          if (i != 0) {
            // Tracer.begin and Tracer.end are guarded by the same flag, computed once, so they are
            // called as a pair around the listener call.
            Tracer.begin("run", "com/ixtefen/reactpush/v0/SyncListenerUI$2", "runnable");
          }
          listener.onError(error);
          if (i != 0) {
            Tracer.end("run", "com/ixtefen/reactpush/v0/SyncListenerUI$2", "runnable");
          }
        }
      });
    }
  }
  
  @Override
  public final void onComplete(final boolean manifestChanged)
  {
    // manifestChanged is logged on the caller's thread before the posted forward.
    PixelDensity.logger.info("Bundle sync complete. Manifest changed: " + manifestChanged);
    if (listener != null) {
      ThreadUtil.post(new Runnable()
      {
        @Override
        public final void run()
        {
          int i;
          if (Looper.getMainLooper() == Looper.myLooper()) {
            i = 1;
          } else {
            i = 0;
          }
          if (i != 0) {
            Tracer.begin("run", "com/ixtefen/reactpush/v0/SyncListenerUI$1", "runnable");
          }
          listener.onComplete(manifestChanged);
          if (i != 0) {
            Tracer.end("run", "com/ixtefen/reactpush/v0/SyncListenerUI$1", "runnable");
          }
        }
      });
    }
  }
  
  @Override
  public final void onStart()
  {
    PixelDensity.logger.info("Bundle sync start");
    if (listener != null) {
      ThreadUtil.post(new Runnable()
      {
        @Override
        public final void run()
        {
          int i;
          if (Looper.getMainLooper() == Looper.myLooper()) {
            i = 1;
          } else {
            i = 0;
          }
          if (i != 0) {
            Tracer.begin("run", "com/ixtefen/reactpush/v0/SyncListenerUI$3", "runnable");
          }
          listener.onStart();
          if (i != 0) {
            Tracer.end("run", "com/ixtefen/reactpush/v0/SyncListenerUI$3", "runnable");
          }
        }
      });
    }
  }
}
