/*
 * Runnable that turns one frame's timestamps into a render duration and a lag level, then calls
 * every registered FrameListener with them while holding the listener list's lock.
 */
package com.dalveren.luban.common.fps;

import com.dalveren.app.apm.launch.LaunchHelper;

import kotlin.Unit;

public final class FrameDispatchRunnable implements Runnable {
  public final long startNanos;
  public final long endNanos;
  public final long vsyncNanos;
  public final boolean scrolling;

  public FrameDispatchRunnable(boolean scrolling, long startNanos, long endNanos, long vsyncNanos) {
    this.startNanos = startNanos;
    this.endNanos = endNanos;
    this.vsyncNanos = vsyncNanos;
    this.scrolling = scrolling;
  }

  @Override
  public final void run() {
    boolean isScrolling = scrolling;
    long start = startNanos;
    long end = endNanos;
    long vsync = vsyncNanos;
    // Duration is start minus end as the fields stand; a zero or negative result, or an empty
    // listener list, skips all work.
    long renderNanos = start - end;
    if (renderNanos > 0L && FrameManager.listeners.size() > 0) {
      int level;
      // Level counts the extra frame intervals the render spanned: with an interval of 16,666,667
      // ns, 40,000,000 ns gives ceil(2.4) - 1 = 2, and anything within one interval is 0.
      if (renderNanos <= FpsHandler.frameIntervalNanos) {
        level = 0;
      } else if (LaunchHelper.useStandardFrameInterval && FpsHandler.isHighRefresh) {
        // one frame at 60 Hz
        level = (int) Math.ceil((double) renderNanos
                / 16666667L) -
                1;
      } else {
        level = (int) Math.ceil((double) renderNanos / FpsHandler.frameIntervalNanos) -
                1;
      }
      synchronized (FrameManager.listeners) {
        for (FrameListener frameListener : FrameManager.listeners) {
          // A listener sees scrolling only if the frame was scrolling and its own shouldNotify
          // returns true.
          boolean flag = isScrolling && frameListener.shouldNotify();
          // Arguments go positionally: end fills frameNanos, start fills startTs and vsync fills
          // endTs.
          frameListener.onFrame(renderNanos, end, start, vsync, level, flag);
        }
        Unit unit = Unit.INSTANCE;
      }
    }
  }
}
