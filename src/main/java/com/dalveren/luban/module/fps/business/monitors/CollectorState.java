/*
 * Wraps a listener list as an FpsSubMonitor and keeps the source collector's frame monitor, but
 * only when that monitor is an FpsFrameMonitor.
 */
package com.dalveren.luban.module.fps.business.monitors;

import com.dalveren.luban.common.fps.BaseFrameMonitor;
import com.dalveren.luban.common.fps.collectors.FpsCollectorListener;

import java.util.ArrayList;

public final class CollectorState extends FpsSubMonitor {
  public final FpsFrameMonitor collector;

  public CollectorState(FpsCollector source, ArrayList<FpsCollectorListener> listeners) {
    super(listeners);
    BaseFrameMonitor frameMonitor;
    if (source != null) {
      frameMonitor = source.getFrameMonitor();
    } else {
      frameMonitor = null;
    } 
    // A null source and a frame monitor of another type both leave collector null.
    this.collector = (frameMonitor instanceof FpsFrameMonitor) ? (FpsFrameMonitor) frameMonitor : null;
  }
}
