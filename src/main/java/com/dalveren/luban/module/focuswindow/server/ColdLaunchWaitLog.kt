package com.dalveren.luban.module.focuswindow.server

import kotlin.jvm.internal.Ref

/**
 * Holds the LongRef itself, so the text shows the wait value current when invoked.
 */
internal class ColdLaunchWaitLog(val waitTime: Ref.LongRef) : () -> Any {
    override fun invoke(): String {
        return "cold launch, wait for ${waitTime.element} ms before resume"
    }
}
