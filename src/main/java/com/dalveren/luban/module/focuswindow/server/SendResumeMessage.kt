/*
 * Stateless singleton whose invoke returns the same fixed resume text every time.
 */
package com.dalveren.luban.module.focuswindow.server

internal object SendResumeMessage : () -> Any {

  override fun invoke(): Any {
    return "send resume, pause when focus window"
  }

}
