/*
 * Applies a pull-to-refresh enabled state to the addon's refresh layout, combining the requested
 * flag with the addon's scroll position.
 */
package com.dalveren.app.web2.addon;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;

public final class SwipeEnableRunnable implements Runnable {
   public final SwipeToRefreshAddon addon;
   public final boolean enabled;

   public SwipeEnableRunnable(SwipeToRefreshAddon addon, boolean enabled) {
      super();
      this.addon = addon;
      this.enabled = enabled;
   }

   @Override
   public final void run() {
      boolean onMainThread;
      if (Looper.getMainLooper() == Looper.myLooper()) {
         onMainThread = true;
      } else {
         onMainThread = false;
      }

      if (onMainThread) {
         Tracer.begin("run", "com/dalveren/app/web2/addon/SwipeToRefreshAddon$2", "runnable");
      }

      // Pull-to-refresh only works while the page is scrolled to the top.
      SwipeToRefreshAddon addon = this.addon;
      // atTop is read when this runs, not when it was queued, so a scroll result stored later
      // wins. An enabled flag of true with atTop false gives a disabled layout.
      addon.refreshLayout.setEnabled(this.enabled && addon.atTop);
      if (onMainThread) {
         Tracer.end("run", "com/dalveren/app/web2/addon/SwipeToRefreshAddon$2", "runnable");
      }

   }
}
