/*
 * Holds state that LogReportingTask shares: current session key, lazily resolved app info and the
 * pending log queue.
 */
package com.dalveren.livechat.chatcore.util

import com.dalveren.livechat.chatcommon.proto.ApplicationInfo
import com.dalveren.livechat.chatcore.entity.LogReportingRequest
import java.util.concurrent.ConcurrentLinkedQueue

object LogReportingUtils {

    var sessionKey: String = ""

    val applicationInfoLazy: Lazy<ApplicationInfo> = lazy(ApplicationInfoProvider)

    /**
     * A concurrent queue lets entries be added and drained from different threads without locking.
     */
    private val logQueue = ConcurrentLinkedQueue<LogReportingRequest>()

    fun getLogQueue() = logQueue
}
