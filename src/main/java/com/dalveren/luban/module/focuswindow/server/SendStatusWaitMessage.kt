package com.dalveren.luban.module.focuswindow.server

/**
 * Reads waitTime.element when invoked, so the logged value is the current one.
 */
internal class SendStatusWaitMessage(val waitTime: kotlin.jvm.internal.Ref.LongRef) : () -> Any {

  override fun invoke(): Any {
    return "send status, wait for ${waitTime.element} ms before resume"
  }

}
