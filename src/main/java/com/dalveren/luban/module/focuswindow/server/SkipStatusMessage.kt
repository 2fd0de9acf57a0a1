/*
 * Formats the held status when invoked; status 3 yields "skip status:3 because stop opt".
 */
package com.dalveren.luban.module.focuswindow.server

internal class SkipStatusMessage(val status: Int) : () -> Any {

  override fun invoke(): Any {
    return "skip status:${status} because stop opt"
  }

}
