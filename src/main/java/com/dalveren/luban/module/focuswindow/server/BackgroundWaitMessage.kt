/*
 * Singleton that reads FocusWindowManager.backgroundWaitMs on each invoke, so the logged wait is
 * current.
 */
package com.dalveren.luban.module.focuswindow.server

object BackgroundWaitMessage : () -> Any {

  override fun invoke(): Any {
    return "background wait for ${FocusWindowManager.backgroundWaitMs} ms before resume"
  }
}
