package com.dalveren.sdk.event;

import android.os.Looper;
import android.util.Log;

import com.dalveren.monitor.trace.Tracer;

public final class EventDispatchTask implements Runnable {
  public final EventListener2 listener;
  public final Event2 event;

  public void run() {
    // Tracing runs only on the main looper. The end call uses the same check so begin and end stay
    // paired.
    boolean in_main = Looper.getMainLooper() == Looper.myLooper();
    if (in_main) {
      Tracer.begin("run", "com/dalveren/sdk/event/EventEmitter$1", "runnable");
    }
    // Any Exception from the listener is caught and logged, so the end trace still runs and the
    // thread carries on.
    try {
      this.listener.onEvent(this.event);
    } catch (Exception e) {
      Log.e("EventDispatchTask", "Listener failed to handle event", e);
    }

    if (in_main) {
      Tracer.end("run", "com/dalveren/sdk/event/EventEmitter$1", "runnable");
    }
  }

  public EventDispatchTask(EventListener2 listener, Event2 event) {
    this.listener = listener;
    this.event = event;
  }
}
