/*
 * Sums render durations of frames scoring 3 or more: each such frame adds to the total, and
 * scrolling ones also add to the jank sum; reset zeroes both and onStop does nothing.
 */
package com.dalveren.luban.common.fps.collectors;

public class FpsAccumulator implements FpsCollectorListener {
  public long jankDurationNanos;
  public long totalDurationNanos;

  public void clear() {
    jankDurationNanos = 0;
    totalDurationNanos = 0;
  }

  @Override
  public void onFrame(int score, long renderDuration, long end, boolean isScrolling) {
    if (score >= 3) {
      totalDurationNanos += renderDuration;
    }
    // Non-scrolling frames return here, after the total was already updated.
    if (!isScrolling) {
      return;
    }
    if (score >= 3) {
      jankDurationNanos += renderDuration;
    }
  }

  @Override
  public final void reset() {
    clear();
  }

  @Override
  public final void onStop() {
    // no need for handling
  }
}
