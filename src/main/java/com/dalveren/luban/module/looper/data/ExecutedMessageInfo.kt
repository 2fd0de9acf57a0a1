package com.dalveren.luban.module.looper.data

import com.dalveren.luban.common.looper.LooperMessage
import com.dalveren.luban.common.looper.Recyclable
import com.dalveren.luban.module.looper.business.monitor.MessageMonitor

/**
 * One executed main-looper message (or an aggregate of several) as the looper monitor records it:
 * its kind, how many messages it stands for, its wall and CPU times and where it came from.
 * Instances are recycled through ExecutedMessageInfoPool.
 */
data class ExecutedMessageInfo(
    var id: Long = 0L,
    var type: MessageMonitor.MessageType2? = null,
    var count: Long = 0L,
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    var wallTime: Long = 0L,
    var cpuTime: Long = 0L,
    var stackTrace: String? = null,
    var handlerName: String? = null,
    var handlerAddress: String? = null,
    var callbackName: String? = null,
    var what: Int = 0,
    var extra: String? = null,
    var isInUse: Boolean = false
) : LooperMessage, Recyclable {

    /** The monitor's queue ages these records by when the message started. */
    override fun getCompareTime(): Long = startTime

    /** A record in use: it has a type (a reset one has none) and does not end before it starts. */
    fun isValid(): Boolean = type != null && endTime >= startTime

    fun markInUse(): ExecutedMessageInfo {
        isInUse = true
        return this
    }

    /** Clears every field so the object can go back to the pool. */
    fun reset() {
        id = 0L
        type = null
        count = 0L
        startTime = 0L
        endTime = 0L
        wallTime = 0L
        cpuTime = 0L
        stackTrace = null
        handlerName = null
        handlerAddress = null
        callbackName = null
        what = 0
        extra = null
        isInUse = false
    }

    /** Resets this object and returns it to the pool. */
    override fun recycle() {
        reset()
        synchronized(ExecutedMessageInfoPool.LOCK) {
            ExecutedMessageInfoPool.pool.add(this)
        }
    }
}
