package com.dalveren.luban.module.looper.data

import com.dalveren.luban.common.looper.LooperMessage
import com.dalveren.luban.common.looper.Recyclable

/**
 * One main-thread stack captured during a touch or idle-handler block: the trace as text, when it
 * was added (uptime milliseconds) and its frames. The monitors keep the recent ones in a
 * LimitLinkedQueue, aged by addedTime.
 */
data class BlockStackTrace(
    val traceString: String,
    val addedTime: Long,
    val stackElement: List<StackTraceElement>
) : LooperMessage, Recyclable {

    override fun getCompareTime(): Long = addedTime

    /** These traces are not pooled: a dropped one is left to the garbage collector. */
    override fun recycle() {
    }
}
