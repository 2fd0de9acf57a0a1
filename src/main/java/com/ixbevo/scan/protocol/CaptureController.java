/*
 * Tracks scan metrics in a single HmsScanMetrics object and hands it to an optional ScanMonitor
 * when the scan finishes.
 */
package com.ixbevo.scan.protocol;

import org.jetbrains.annotations.NotNull;

public final class CaptureController {
   @NotNull
   public final HmsScanMetrics state;
   public final ScanMonitor listener;

   public CaptureController(ScanMonitor listener) {
      this.listener = listener;
      this.state = new HmsScanMetrics(0);
   }

   public final void flush() {
      // Runs only while isReported is false. markReported is called before the listener is
      // notified, and a null listener skips notification.
      if (!this.state.isReported()) {
         this.state.setFinishScanTime(System.currentTimeMillis());
         this.state.markReported();
         ScanMonitor monitor = this.listener;
         if (monitor != null) {
            monitor.onMetricsReady(this.state);
         }
      }

   }

   public final void incrementCount() {
      HmsScanMetrics metrics = this.state;
      metrics.setPauseNum(metrics.getPauseNum() + 1);
   }
}
