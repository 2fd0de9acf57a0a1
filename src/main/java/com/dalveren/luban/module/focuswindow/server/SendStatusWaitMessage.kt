package com.dalveren.luban.module.focuswindow.server

/**
 * Reads waitTime.a when invoked, so the logged value is the current one.
 */
internal class SendStatusWaitMessage(val waitTime: kotlin.jvm.internal.z) : () -> Any {

  override fun invoke(): Any {
    return "send status, wait for ${waitTime.a} ms before resume"
  }

}
