/*
 * Maps each focus-window field to the short string key that getValue returns, so a field can be
 * written under a compact name.
 */
package com.dalveren.luban.module.focuswindow.data;

import org.jetbrains.annotations.NotNull;

public enum FocusWindowField {
  UUID("uuid"),
  LAUNCH_TIME("time"),
  TIMEOUT_THRESHOLD("timeout"),
  ACTIVITY_RESUME_DURATION("resume"),
  ACTIVITY_PAUSE_DURATION("pauseDur"),
  BACK_KEY_TIMES("back"),
  INPUT_DOWN_TIMES("input"),
  OPT_TIMES("opt"),
  ACTIVITY_START_TIMES("start"),
  DEFAULT_STATUS_BAR("light"),
  /**
   * PAUSE_AFTER_FOCUS_WINDOW uses "pause" and ACTIVITY_PAUSE_DURATION uses "pauseDur", so the two
   * keys stay distinct.
   */
  PAUSE_AFTER_FOCUS_WINDOW("pause"),
  DEBUG("debug"),
  FOCUS_WINDOW_FILE("file"),
  IS_LAUNCH("launch"),
  FIX_NON_LAUNCH("fix"),
  PROCESS_TIME("process"),
  PROCESS_THRESHOLD("threshold");

  @NotNull
  private final String value;

  FocusWindowField(String value) {
    this.value = value;
  }

  @NotNull
  public final String getValue() {
    return this.value;
  }
}
