/*
 * Combines the captured values with FocusWindowManager.resumed read at invoke time, e.g.
 * "foreground:true status:2 resume:false times:3".
 */
package com.dalveren.luban.module.focuswindow.server

class FocusWindowStateMessage(val foreground: Boolean, val status: Int, val times: Int) : () -> Any {
  override fun invoke(): Any {
    return "foreground:$foreground status:$status " +
        "resume:${FocusWindowManager.resumed} times:$times"
  }

}
