/*
 * Callbacks for when a monitor of a given type starts, and for an event just before it is
 * reported.
 */
package com.dalveren.luban.common.observer;

import com.dalveren.luban.common.model.EventInfo;
import com.dalveren.luban.common.model.MonitorType;

import org.jetbrains.annotations.NotNull;

public interface MonitorListener {

  void onMonitorStart(@NotNull MonitorType type);

  void onPreReport(@NotNull MonitorType type, EventInfo event);
}
