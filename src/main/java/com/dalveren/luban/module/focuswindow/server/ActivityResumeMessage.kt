/*
 * Formats "<name> try to resume" from the held class's simple name only when invoked; no activity
 * instance is kept.
 */
package com.dalveren.luban.module.focuswindow.server

import android.app.Activity

internal class ActivityResumeMessage(val activityClass: Class<out Activity>) : () -> Any {
  override fun invoke(): Any {
    return "${activityClass.simpleName} try to resume"
  }
}
