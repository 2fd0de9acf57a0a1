package com.dalveren.luban.module.focuswindow.server

/**
 * Reads waitTime.a at invoke time, not when this message is created.
 */
internal class SendStatusWaitMessageSecond(val waitTime: kotlin.jvm.internal.z) : () -> Any {

  override fun invoke(): Any {
    return "send status, wait for ${waitTime.a} ms before resume"
  }

}
