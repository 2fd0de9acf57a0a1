/*
 * Wraps a processor and its JSON payload as a Runnable, so the message can be handed to any thread
 * or queue; run passes the payload to the processor once per call.
 */
package com.dalveren.app.web.processor;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.dalveren.monitor.trace.Tracer;

public final class WebProcessorTask implements Runnable {

  public final WebProcessor processor;

  public final JsonElement json;

  public WebProcessorTask(WebProcessor processor, JsonElement json) {
    this.processor = processor;
    this.json = json;
  }

  @Override
  public final void run() {
    // Tracing is only recorded when running on the main thread
    boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
    // Reusing one flag keeps each trace begin paired with its end.
    if (onMainThread) {
      Tracer.begin("run", "com/dalveren/app/web/processor/WebProcessor$1", "runnable");
    }
    processor.process(json);
    if (onMainThread) {
      Tracer.end("run", "com/dalveren/app/web/processor/WebProcessor$1", "runnable");
    }
  }
}
