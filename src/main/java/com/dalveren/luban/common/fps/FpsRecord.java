/*
 * Immutable holder for one frame-rate sample: timestamp, frame count, duration, scroll flag,
 * dropped frames and scene names, all assigned once in the constructor.
 */
package com.dalveren.luban.common.fps;

import java.util.List;

public final class FpsRecord {
  public final long timestampNanos;
  public final long frameCount;
  public final long durationNanos;
  public final boolean scrolling;
  public final long droppedFrames;
  public final List<String> scenes;

  public FpsRecord(long timestampNanos, long frameCount, long durationNanos, boolean scrolling, long droppedFrames, List<String> scenes) {
    this.timestampNanos = timestampNanos;
    this.frameCount = frameCount;
    this.durationNanos = durationNanos;
    this.scrolling = scrolling;
    this.droppedFrames = droppedFrames;
    // The list reference is stored as passed.
    this.scenes = scenes;
  }
}
