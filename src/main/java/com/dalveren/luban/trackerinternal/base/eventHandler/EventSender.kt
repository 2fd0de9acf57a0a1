package com.dalveren.luban.trackerinternal.base.eventHandler

import com.dalveren.luban.trackerinternal.base.manager.ExecutorServices
import com.dalveren.luban.trackerinternal.base.utils.ExceptionHandler
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/**
 * The tracker's periodic send: while the app is in the foreground, [sendRunnable] runs every
 * [sendIntervalSeconds] on the tracker's scheduler (TrackerStateListener starts and cancels it).
 */
object EventSender {
    /** The seconds between two periodic sends, also after a sender returns to its defaults. */
    const val DEFAULT_INTERVAL_SECONDS = 40L

    @JvmField
    @Volatile
    var isForeground: Boolean = false

    @JvmField
    @Volatile
    var sendFuture: Future<*>? = null

    /** Tracker.handler; told of the exceptions of scheduling and sending. */
    @JvmField
    @Volatile
    var exceptionHandler: ExceptionHandler? = null

    @JvmField
    @Volatile
    var sendIntervalSeconds: Long = DEFAULT_INTERVAL_SECONDS

    /** Sends what every sender has pending. */
    @JvmField
    val sendRunnable: Runnable = Runnable {
        EventDispatcher.senders.keys.forEach { type -> SendTask(type).run() }
    }

    /** [sendIntervalSeconds] under the name the senders' reset uses. */
    var interval: Long
        get() = sendIntervalSeconds
        set(value) {
            sendIntervalSeconds = value
        }

    /** True while a periodic send is scheduled. */
    val isStarted: Boolean
        get() {
            val future = sendFuture
            return future != null && !future.isDone
        }

    /**
     * Restarts the periodic send with the current interval; the running send, if any, finishes.
     */
    fun schedule() {
        try {
            sendFuture?.cancel(false)
            sendFuture = ExecutorServices.getScheduler()
                .scheduleAtFixedRate(sendRunnable, sendIntervalSeconds, sendIntervalSeconds, TimeUnit.SECONDS)
        } catch (e: Exception) {
            exceptionHandler?.onException(e)
        }
    }
}
