/*
 * Interface whose single method supplies a LogHelper that is declared never null.
 */
package com.dalveren.splogger.monitor;

import text.LogHelper;

import org.jetbrains.annotations.NotNull;

public interface MonitorProvider {

  @NotNull LogHelper getMonitor();
}
