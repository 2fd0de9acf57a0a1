/*
 * A Runnable that emits a named event whose JSON params carry the host's React tag through the
 * host's React context. When the context is missing or the tag is not positive, it reposts itself
 * on the host view after 300 ms and tries again. Setting stopped turns every later run into a
 * no-op, which ends the repost chain.
 */
package com.dalveren.app.react.lifecycle;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.rncompat.compat.CompatReactContext;

public final class ReactTabNotifier implements Runnable {
   public final String eventName;
   public final ReactTabHost host;
   public boolean stopped;

   public ReactTabNotifier(ReactTabHost host, String eventName) {
      this.host = host;
      this.eventName = eventName;
      this.stopped = false;
   }

   @Override
   public final void run() {
      boolean tracerSwitch;
      // The thread is checked once, so Tracer.begin and Tracer.end stay paired, and tracing
      // happens only on the main thread.
      if (Looper.getMainLooper() == Looper.myLooper()) {
         tracerSwitch = true;
      } else {
         tracerSwitch = false;
      }

      if (tracerSwitch) {
         Tracer.begin("run", "com/dalveren/app/react/lifecycle/ReactTabNotifierForEvent", "runnable");
      }

      // The flag is checked on each run, so setting it before a reposted run fires makes that run
      // emit and repost nothing.
      if (!this.stopped) {
         CompatReactContext reactContext = this.host.getReactContext();
         int reactTag = this.host.getReactTag();
         // An event is sent only when there is a context and a tag above zero. For example, a tag
         // of 0 with a live context still takes the retry branch.
         if (reactContext != null && reactTag > 0) {
            JsonObject params = new JsonObject();
            params.addProperty("reactTag", reactTag);
            String eventName = this.eventName;
            reactContext.emitEvent(params.toString(), eventName);
         } else {
            // The React view is not ready yet; try again shortly.
            View viewRef = this.host.getViewRef();
            if (viewRef != null) {
               // With a null view, no retry is scheduled and the event is dropped for good.
               viewRef.postDelayed(this, 300L);
            }
         }
      }

      if (tracerSwitch) {
         Tracer.end("run", "com/dalveren/app/react/lifecycle/ReactTabNotifierForEvent", "runnable");
      }

   }
}
