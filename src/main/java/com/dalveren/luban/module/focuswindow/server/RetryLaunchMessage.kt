package com.dalveren.luban.module.focuswindow.server

/**
 * Logged when a launch is put off while the app is in the background and retried later.
 */
internal object RetryLaunchMessage : () -> Any {

  override fun invoke(): Any {
    return "in background, retry launch later"
  }
}
