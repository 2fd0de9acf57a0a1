/*
 * Builds a multi-line RNLag status text from a JS frame collector and sends it to the debug UI
 * module. This happens only when launch debugging is on and a UI module is registered. Each run
 * formats two count arrays from the collector's drop-frame calculator as a rate plus entries 9 to
 * 11, then appends jank, scroll and page durations. Runs on the main looper are wrapped in a
 * Tracer begin/end pair.
 */
package com.dalveren.luban.module.rnlag.business.monitors;

import android.os.Looper;

import com.dalveren.app.apm.launch.LaunchHelper;
import com.dalveren.luban.api.ui.UIModuleApi;
import com.dalveren.luban.common.debugwindow.UiModuleHolder;
import com.dalveren.luban.common.fps.collectors.SmoothRateCalculator;
import com.dalveren.monitor.trace.Tracer;

import java.util.TimerTask;

import kotlin.Unit;

public final class UpdateDebugWindowTask
  extends TimerTask
{
  /**
   * Source of every number shown; the reference is fixed at construction and read again on each
   * run.
   */
  public final RNLagJsFpsCollector collector;
  
  @Override
  public final void run()
  {
    // Checked once per run, so the Tracer end at the bottom fires only when the begin fired.
    boolean bool = Looper.getMainLooper() == Looper.myLooper();
    if (bool) {
      Tracer.begin("run", "com/dalveren/luban/module/rnlag/business/monitors/JSFpsCollector$updateDebugWindow$1$1", "runnable");
    }
    RNLagJsFpsCollector localCollector = collector;
    try
    {
      // When debugging is off or no UI module exists, the run does nothing but the tracing.
      if (LaunchHelper.debugEnabled)
      {
        UIModuleApi localUIModuleApi = UiModuleHolder.getUiModule();
        if (localUIModuleApi != null)
        {
          SmoothRateCalculator localRangeCollector = localCollector.getDropFrameCollector();
          // This array feeds the JSScroll block. The next one, from recordBlocks at the current
          // nanosecond time with 0, feeds the Overall block. Both need at least 12 entries because
          // indices 9 to 11 are read.
          long[] localObject2 = localRangeCollector.getIdleRangeCounts();
          long[] arrayOfLong = localRangeCollector.recordBlocks(System.nanoTime(), 0L);
          StringBuilder localStringBuilder = new StringBuilder();
          localStringBuilder.append("JSScroll Fluency: ");
          localStringBuilder.append(localCollector.getDropFrameCollector().formatRate(localObject2));
          localStringBuilder.append("\nLittle: ");
          localStringBuilder.append(localObject2[9]);
          localStringBuilder.append("  Middle: ");
          localStringBuilder.append(localObject2[10]);
          localStringBuilder.append("  Bad: ");
          localStringBuilder.append(localObject2[11]);
          localStringBuilder.append("\nOverall Fluency: ");
          localStringBuilder.append(localCollector.getDropFrameCollector().formatRate(arrayOfLong));
          localStringBuilder.append("\nLittle: ");
          localStringBuilder.append(arrayOfLong[9]);
          localStringBuilder.append("  Middle: ");
          localStringBuilder.append(arrayOfLong[10]);
          localStringBuilder.append("  Bad: ");
          localStringBuilder.append(arrayOfLong[11]);
          localStringBuilder.append("\nDrop3 dur: ");
          // durations are shown in fractional seconds, converted to double before the division
          long l = 1000000L;
          long l1 = 1000L;
          // Example: 2,500,000,000 ns becomes 2500.0 and then 2.5.
          localStringBuilder.append((double)localCollector.scrollJankCollector.jankDurationNanos / l / l1);
          localStringBuilder.append("  Overall Drop3 dur: ");
          localStringBuilder.append((double)localCollector.scrollJankCollector.totalDurationNanos / l / l1);
          localStringBuilder.append("\nScroll dur: ");
          localStringBuilder.append((double)localCollector.frameMonitor.totalFrameCost / l / l1);
          localStringBuilder.append("  Page dur: ");
          // This value gets a single division by 1000, unlike the nanosecond fields above.
          localStringBuilder.append((double)localCollector.frameMonitor.getElapsedTime() / l1);
          // The text is rebuilt from scratch on every run and posted under the RNLag key.
          localUIModuleApi.updateStatus("RNLag", localStringBuilder.toString());
          Unit localUnit = Unit.INSTANCE;
        }
      }
    }
    catch (Throwable localThrowable) {}
    if (bool) {
      Tracer.end("run", "com/dalveren/luban/module/rnlag/business/monitors/JSFpsCollector$updateDebugWindow$1$1", "runnable");
    }
  }
  
  public UpdateDebugWindowTask(RNLagJsFpsCollector paramRNLagJsFpsCollector)
  {
    collector = paramRNLagJsFpsCollector;
  }
}
