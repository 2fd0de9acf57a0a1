/*
 * Collector contract: reset, per-frame score and duration delivery, and stop.
 */
package com.dalveren.luban.common.fps.collectors;

public interface FpsCollectorListener {
  void reset();

  void onFrame(int score, long renderDuration, long end, boolean isScrolling);

  void onStop();
}
