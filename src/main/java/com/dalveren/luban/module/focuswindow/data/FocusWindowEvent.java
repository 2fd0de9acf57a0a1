/*
 * Kinds of focus-window events, with UNKNOWN at ordinal zero.
 */
package com.dalveren.luban.module.focuswindow.data;

public enum FocusWindowEvent {
  UNKNOWN, PAUSE, RESUME, FOCUS, CONNECTION, DISCONNECTION, LAUNCH, STOP
}
