/*
 * A collector whose frame monitor is a CollectorState built over another collector and over this
 * collector's own listener list.
 */
package com.dalveren.luban.module.fps.business.monitors;

import com.dalveren.luban.common.fps.BaseFrameMonitor;

import org.jetbrains.annotations.NotNull;

public final class DebugFpsCollector extends FpsCollector {
  @NotNull
  public CollectorState collectorState;

  public DebugFpsCollector(boolean enabled, int mode, FpsCollector source) {
    // The third superclass argument is always false, whatever the caller passes.
    super(enabled, mode, false);
    this.collectorState = new CollectorState(source, this.collectors);
  }

  @Override
  @NotNull
  public final BaseFrameMonitor getFrameMonitor() {
    return this.collectorState;
  }
}
