/*
 * Two-value enum marking background or foreground app state.
 */
package com.dalveren.luban.common.constant;

public enum AppState {
  APP_STATE_BACKGROUND,
  APP_STATE_FOREGROUND
}
