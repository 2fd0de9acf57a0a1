/*
 * Runs the CallbackHandler's handle(), and brackets the call with Tracer begin and end only when
 * it runs on the main looper's thread. The data and id passed to the constructor are not kept.
 */
package com.renvemex.network.app.support;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;

public final class CallbackRunnable implements Runnable {

  public final CallbackHandler handler;

  public CallbackRunnable(CallbackHandler callbackHandler, byte[] data, int id) {
    handler = callbackHandler;
  }

  @Override
  public void run() {
    boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
    if (isMainThread) {
      Tracer.begin("run", "com/renvemex/network/app/support/NetworkDataRouter$2", "runnable");
    }
    handler.handle();
    if (isMainThread) {
      Tracer.end("run", "com/renvemex/network/app/support/NetworkDataRouter$2", "runnable");
    }
  }
}
