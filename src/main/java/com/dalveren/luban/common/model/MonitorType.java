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

  public static final class Companion {
  }
}
