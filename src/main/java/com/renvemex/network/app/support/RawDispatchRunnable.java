/*
 * Hands a whole payload to a RawDataHandler's onData and traces the call only on the main looper
 * thread. The request id is dropped, so the handler sees only the bytes.
 */
package com.renvemex.network.app.support;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;

public final class RawDispatchRunnable implements Runnable {

  public final RawDataHandler handler;
  public final byte[] data;

  public RawDispatchRunnable(RawDataHandler rawHandler, byte[] data, int requestId) {
    handler = rawHandler;
    this.data = data;
  }

  @Override
  public void run() {
    boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
    if (isMainThread) {
      Tracer.begin("run", "com/renvemex/network/app/support/NetworkDataRouter$4", "runnable");
    }
    this.handler.onData(this.data);
    if (isMainThread) {
      Tracer.end("run", "com/renvemex/network/app/support/NetworkDataRouter$4", "runnable");
    }
  }
}
