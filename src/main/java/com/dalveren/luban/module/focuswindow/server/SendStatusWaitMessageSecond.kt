package com.dalveren.luban.module.focuswindow.server

/**
 * Reads waitTime.element at invoke time, not when this message is created.
 */
internal class SendStatusWaitMessageSecond(val waitTime: kotlin.jvm.internal.Ref.LongRef) : () -> Any {

  override fun invoke(): Any {
    return "send status, wait for ${waitTime.element} ms before resume"
  }

}
