/*
 * A Runnable posted by SyncFeatureToggleListener. When it runs on the main thread it records begin
 * and end trace markers under the listener's name. On any other thread it does nothing.
 */
package com.dalveren.app.application.lifecycle.listeners;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;

public final class SyncFeatureToggleTask implements Runnable {
  public SyncFeatureToggleTask() {
  }

  @Override
  public void run() {
    // This check alone decides whether Tracer is called at all.
    boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
    // Only the trace markers run; there is no work between them.
    if (onMainThread) {
      Tracer.begin("run",
          "com/dalveren/app/application/lifecycle/listeners/SyncFeatureToggleListener$1", "runnable");
    }
    if (onMainThread) {
      Tracer.end("run",
          "com/dalveren/app/application/lifecycle/listeners/SyncFeatureToggleListener$1", "runnable");
    }
  }
}
