/*
 * Callback receiving each frame's timings, lag score and scroll flag, plus a notify gate.
 */
package com.dalveren.luban.common.fps;

public interface FrameListener {
  void onFrame(long durationNanos, long frameNanos, long startTs, long endTs, int frameScore, boolean scrolling);

  boolean shouldNotify();
}
