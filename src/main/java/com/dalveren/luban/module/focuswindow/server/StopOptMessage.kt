/*
 * Stateless singleton whose invoke returns the fixed "stop opt" text each call.
 */
package com.dalveren.luban.module.focuswindow.server

internal object StopOptMessage : () -> Any {

  override fun invoke(): Any {
    return "stop opt"
  }

}
