/*
 * Captures a PacketHandler together with a payload and request id, and passes them to onPacket
 * when run. On the main looper's thread the call is bracketed by Tracer begin and end.
 */
package com.renvemex.network.app.support;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;

public final class DataDispatchRunnable implements Runnable {

  public final PacketHandler handler;
  public final byte[] data;
  public final int requestId;

  public DataDispatchRunnable(PacketHandler packetHandler, byte[] data, int requestId) {
    this.handler = packetHandler;
    this.data = data;
    this.requestId = requestId;
  }

  @Override
  public void run() {
    // The check is made once, so end is only called on a run where begin was called.
    boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
    if (isMainThread) {
      Tracer.begin("run", "com/renvemex/network/app/support/NetworkDataRouter$3", "runnable");
    }
    this.handler.onPacket(this.requestId, this.data);
    if (isMainThread) {
      Tracer.end("run", "com/renvemex/network/app/support/NetworkDataRouter$3", "runnable");
    }
  }
}
