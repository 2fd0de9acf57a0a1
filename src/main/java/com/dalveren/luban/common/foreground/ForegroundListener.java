/*
 * Callback pair, each method taking an activity name, for background and foreground transitions.
 */
package com.dalveren.luban.common.foreground;

public interface ForegroundListener {
  void onBackground(String activityName);
  void onForeground(String activityName);
}
