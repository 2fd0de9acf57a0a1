/*
 * A TimerTask that formats FPS statistics from an FpsCollector and pushes them to the UI module
 * under the "FPS" key, but only when the debug window is enabled and a UI module exists. It reads
 * two count arrays from the drop-frame calculator: the scroll-range counts and the counts that
 * recordBlocks returns. For each array it shows a formatted rate, the first nine buckets as JSON,
 * and buckets 9 to 11 as Little, Middle and Bad. It then adds jank and total durations in seconds.
 * Tracing wraps the work only on the main thread.
 */
package com.dalveren.luban.module.fps.business.monitors;

import android.os.Looper;

import com.google.gson.Gson;
import com.dalveren.app.apm.launch.LaunchHelper;
import com.dalveren.luban.api.ui.UIModuleApi;
import com.dalveren.luban.common.debugwindow.UiModuleHolder;
import com.dalveren.luban.common.fps.collectors.SmoothRateCalculator;
import com.dalveren.luban.common.utils.gson.GsonHelper;
import com.dalveren.monitor.trace.Tracer;

import java.util.TimerTask;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

public final class DebugWindowUpdater extends TimerTask {
  public final FpsCollector fpsCollector;

  public DebugWindowUpdater(FpsCollector fpsCollector) {
    this.fpsCollector = fpsCollector;
  }

  @Override
  public final void run() {
    // The main-thread check is stored so that Tracer.end runs only when Tracer.begin ran.
    boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
    if (onMainThread) {
      Tracer.begin("run", "com/dalveren/luban/module/fps/business/monitors/FpsCollector$updateDebugWindow$1$1", "runnable");
    }
    FpsCollector fpsCollector = this.fpsCollector;
    try {
      // Nothing is built unless the debug window flag is set and a UI module is registered.
      if (LaunchHelper.debugWindowEnabled) {
        UIModuleApi uIModuleApi = UiModuleHolder.getUiModule();
        if (uIModuleApi != null) {
          SmoothRateCalculator smoothRateCalculator = fpsCollector.dropFrameCollector;
          // This reads the calculator's own scroll range counts, while overallCounts is a separate
          // array.
          long[] scrollCounts = smoothRateCalculator.getScrollRangeCounts();
          // recordBlocks is called with the current nanoTime and 0, and its returned array
          // supplies the overall figures.
          long[] overallCounts = smoothRateCalculator.recordBlocks(System.nanoTime(), 0L);
          String scrollFluency = fpsCollector.dropFrameCollector.formatRate(scrollCounts);
          Gson gson = GsonHelper.gsonTransientStatic;
          // IntRange(0, 8) is inclusive, so slice keeps indices 0 through 8, which is nine values.
          String scrollArray = GsonHelper.toJson(CollectionsKt.toLongArray(ArraysKt.slice(scrollCounts, new IntRange(0, 8))));
          // Indices 9, 10 and 11 come right after the sliced buckets, so each array needs at least
          // 12 elements. A shorter array throws, and the catch below absorbs the error.
          long scrollLittle = scrollCounts[9];
          long scrollMiddle = scrollCounts[10];
          long scrollBad = scrollCounts[11];
          String overallFluency = fpsCollector.dropFrameCollector.formatRate(overallCounts);
          String overallArray = GsonHelper.toJson(CollectionsKt.toLongArray(ArraysKt.slice(overallCounts, new IntRange(0, 8))));
          long overallLittle = overallCounts[9];
          long overallMiddle = overallCounts[10];
          long overallBad = overallCounts[11];
          StringBuilder stringBuilder = new StringBuilder();
          stringBuilder.append("Scroll Fluency: ");
          stringBuilder.append(scrollFluency);
          stringBuilder.append("\nScroll Array: ");
          stringBuilder.append(scrollArray);
          stringBuilder.append("\nLittle: ");
          stringBuilder.append(scrollLittle);
          stringBuilder.append("  Middle: ");
          stringBuilder.append(scrollMiddle);
          stringBuilder.append("  Bad: ");
          stringBuilder.append(scrollBad);
          stringBuilder.append("\nOverall Fluency: ");
          stringBuilder.append(overallFluency);
          stringBuilder.append("\nOverall Array: ");
          stringBuilder.append(overallArray);
          stringBuilder.append("\nLittle: ");
          stringBuilder.append(overallLittle);
          stringBuilder.append("  Middle: ");
          stringBuilder.append(overallMiddle);
          stringBuilder.append("  Bad: ");
          stringBuilder.append(overallBad);
          stringBuilder.append("\nDrop3 dur: ");
          // The cast happens before the division, so nanoseconds become fractional seconds; for
          // example, 2_500_000_000 becomes 2.5.
          stringBuilder.append((double) fpsCollector.beyondDrop3Collector.jankDurationNanos / 1000000L / 1000L);
          stringBuilder.append("  Overall Drop3 dur: ");
          // Same nanoseconds-to-seconds conversion as above, for example 1_000_000_000 becomes
          // 1.0.
          stringBuilder.append((double) fpsCollector.beyondDrop3Collector.totalDurationNanos / 1000000L / 1000L);
          stringBuilder.append("\nScroll dur: ");
          stringBuilder.append((double) fpsCollector.getFrameMonitor().totalFrameCost / 1000000L / 1000L);
          stringBuilder.append("  Page dur: ");
          // getElapsedTime() is cast to double before it is divided by 1000.
          stringBuilder.append((double) fpsCollector.getFrameMonitor().getElapsedTime() / 1000L);
          uIModuleApi.updateStatus("FPS", stringBuilder.toString());
          Unit unit = Unit.INSTANCE;
        }
      } 
    } catch (Throwable throwable) {
      // Errors are ignored.
    } 
    // The catch absorbs every Throwable, so this end call is reached even when the update fails.
    if (onMainThread) {
      Tracer.end("run", "com/dalveren/luban/module/fps/business/monitors/FpsCollector$updateDebugWindow$1$1", "runnable");
    }
  }
}
