/*
 * Stateless singleton whose invoke always returns the fixed "startMoveTaskToBackActivity" text.
 */
package com.dalveren.luban.module.focuswindow.server

object StartMoveTaskToBackMessage : () -> Any {

  override fun invoke(): Any {
    return "startMoveTaskToBackActivity"
  }

}
