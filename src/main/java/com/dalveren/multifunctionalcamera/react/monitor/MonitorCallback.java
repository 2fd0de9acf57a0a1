/*
 * Callback contract with start, stop and reset steps, plus reporting of ScanMetrics.
 */
package com.dalveren.multifunctionalcamera.react.monitor;

import org.jetbrains.annotations.NotNull;

public interface MonitorCallback {
  void start();

  void stop();

  void report(@NotNull ScanMetrics metrics);

  void reset();
}
