/*
 * Reads the shared reason holder only when invoked, so it prints whatever reason dismissTask
 * stored before logging.
 */
package com.dalveren.luban.module.litewindow.business

import kotlin.jvm.internal.Ref

/** waitForActivityFocus, stop monitor, reason:${reason.element} */
internal class StopReasonMessage(val reason: Ref.ObjectRef<String?>) : () -> String {
    override fun invoke(): String {
        return "waitForActivityFocus, stop monitor, reason:${reason.element}"
    }
}
