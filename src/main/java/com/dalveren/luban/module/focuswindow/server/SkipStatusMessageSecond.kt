/*
 * Holds a status number and, each invoke, returns "skip status:<status> because stop opt".
 */
package com.dalveren.luban.module.focuswindow.server

internal class SkipStatusMessageSecond(val status: Int) : () -> Any {

  override fun invoke(): Any {
    return "skip status:${status} because stop opt"
  }

}
