/*
 * Carries one deferred action chosen by kind: kind 0 reports a progress value to a load listener,
 * and kind 1 hands a typed string to EventLogger's synchronous logger. Each constructor fixes kind
 * together with payload, so the cast in run matches.
 */
package com.ixtefen.reactpush.v1.load;

import com.ixtefen.reactpush.listener.BundleLoadListener;
import com.dalveren.shopeetracker.eventhandler.EventLogger;

public final class DispatchTask implements Runnable {
  public final Object payload;
  public final int value;
  public final int kind;

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        {
          final BundleLoadListener listener = (BundleLoadListener) this.payload;
          listener.onProgress(this.value);
          return;
        }
      // Only kind 1 reaches here, since the constructors set kind to 0 or 1 only.
      default:
        {
          final String data = (String) this.payload;
          EventLogger.runSyncLogDataByType(this.value, data);
        }
    }
  }

  public DispatchTask(BundleLoadListener listener, int progress) {
    this.kind = 0;
    this.payload = listener;
    this.value = progress;
  }

  public DispatchTask(int value, String data) {
    this.kind = 1;
    this.value = value;
    this.payload = data;
  }
}
