/*
 * Logs a ReportEvent as JSON and hands it to DalneZo's event listener, swallowing any exception.
 */
@file:JvmName("PrefEventReporter")

package com.ixbevo.basesdk.util

import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.model.ReportEvent
import text.LogHelper

fun ReportEvent.report() {
    runCatching {
        LogHelper.logInfo("PrefEvent", JsonUtil2.toJson(this))
        DalneZo.eventListener.onEvent(this)
    }
}
