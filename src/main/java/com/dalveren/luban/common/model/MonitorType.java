package com.dalveren.luban.common.model;

import org.jetbrains.annotations.NotNull;

/**
 * Kinds of monitor; observers receive one when a monitor starts or reports.
 */
public enum MonitorType {
  UNKNOWN,
  LCP,
  IMAGE,
  LAUNCH2,
  MEMORY,
  NETWORK,
  RN_LAG,
  STORAGE,
  FPS,
  PAGE_LOADING,
  FULL_LOAD,
  JAVA_CRASH,
  NATIVE_CRASH,
  ANR,
  PAGE_EXIT,
  CPU,
  NATIVE_LEAK;

  @NotNull
  public static final Companion Companion = new Companion();

  /**
   * The kind whose name is the given task name (as "FPS" or "PAGE_LOADING"), UNKNOWN for any other
   * name.
   */
  @NotNull
  public static MonitorType fromName(String name) {
    for (MonitorType type : values()) {
      if (type.name().equals(name)) {
        return type;
      }
    }
    return UNKNOWN;
  }

  public static final class Companion {
  }
}
