/*
 * Runnable that derives an fps value from a BasicFpsCollector's counters, folds it into the
 * collector's highest, lowest, sum and sample count, and reposts itself on FpsHandler with a 1000
 * ms delay. The value scales FpsHandler.refreshRate by the growth of rateSum over the growth of
 * frameCount since the last snapshot.
 */
package com.dalveren.luban.common.fps.collectors;

import android.os.Looper;

import com.dalveren.luban.common.fps.FpsHandler;
import com.dalveren.monitor.trace.Tracer;

public final class FpsSamplingRunnable implements Runnable {
  public final BasicFpsCollector collector;

  public FpsSamplingRunnable(BasicFpsCollector collector) {
    this.collector = collector;
  }

  @Override
  public final void run() {
    // tracing is only recorded on the main thread
    boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
    if (onMainThread) {
      Tracer.begin("run",
              "com/dalveren/luban/common/fps/collectors/FpsDataCollector$fpsRunnable$2$1", "runnable");
    }
    int maxRate = FpsHandler.refreshRate;
    BasicFpsCollector collector = this.collector;
    try {
      // Equal counters mean no frames arrived since the last snapshot; fps is then the full
      // refresh rate and the division is skipped.
      boolean touched =
              collector.frameCount == collector.lastFrameTime;
      // Example: refreshRate 60, rateSum grew by 45 while frameCount grew by 60, giving rint(60 *
      // 45 / 60) = 45.
      int fps = touched ?
              maxRate :
              (int) (float) Math.rint(maxRate * (collector.rateSum - collector.lastRate) /
                      (collector.frameCount - collector.lastFrameTime));
      // Values outside 0 to refreshRate are dropped without touching any counter or the snapshot.
      if (fps >= 0 && fps <= maxRate) {
        int highest = collector.highestBucket;
        if (highest == -1 || fps > highest) {
          collector.highestBucket = fps;
        }

        // startTime holds the lowest fps seen and highestBucket the highest, with -1 in either
        // meaning no sample yet.
        int lowest = collector.startTime;
        if (lowest == -1 || fps < lowest) {
          collector.startTime = fps;
        }

        // totalTime accumulates fps values and startTime2 counts accepted samples, so their ratio
        // is the mean.
        collector.totalTime += fps;
        collector.startTime2++;

        // The snapshot advances only when frames arrived, so the next sample measures from this
        // point.
        if (!touched) {
          collector.lastFrameTime = collector.frameCount;
          collector.lastRate = collector.rateSum;
        }
      }
    } catch (Throwable t) {
      // silently swallow
    }
    // Reposting follows the catch, so the one-second loop continues even after a failed sample.
    FpsHandler.postDelayed(this, 1000L);
    if (onMainThread) {
      Tracer.end("run",
              "com/dalveren/luban/common/fps/collectors/FpsDataCollector$fpsRunnable$2$1", "runnable");
    }
  }
}
