/*
 * Enumerates reported event kinds, each carrying a fixed lowercase name returned by
 * getEventTypeName. The constant name and its string differ, for example JAVA_CRASH maps to
 * crash_java and DRE_ERROR to dre_js_error.
 */
package com.dalveren.luban.common.constant;

import org.jetbrains.annotations.NotNull;

public enum EventType {
  JAVA_CRASH("crash_java"),
  NATIVE_CRASH("crash_native"),
  RN_ERROR("rn"),
  RN_CRASH("rn_crash"),
  ANR("anr"),
  NON_FATAL("nonfatal"),
  LAG("lag"),
  LAG_INPUT("lag_input"),
  LAG_IDLE("lag_idle"),
  IO("io"),
  NONFATAL_ANDROID_PROTECTED("nonfatal_android_protected"),
  NON_FATAL_CRITICAL("nonfatal_critical"),
  NONFATAL_VIDEO_THERMAL("nonfatal_video_thermal"),
  DRE_ERROR("dre_js_error"),
  DRE_NONFATAL("dre_nonfatal"),
  DRE_CRITICAL_NONFATAL("dre_critical_nonfatal"),
  RN_NONFATAL("rn_nonfatal"),
  APP_EXIT("app_exit");


  /**
   * Set once in the constructor from the constant's argument and declared non-null.
   */
  @NotNull
  private final String eventTypeName;

  EventType(String eventTypeName) {
    this.eventTypeName = eventTypeName;
  }

  @NotNull
  public final String getEventTypeName() {
    return eventTypeName;
  }
}
