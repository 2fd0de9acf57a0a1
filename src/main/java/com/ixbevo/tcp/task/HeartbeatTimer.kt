package com.ixbevo.tcp.task

import android.os.Handler
import com.ixbevo.tcp.ClientType

internal class HeartbeatTimer(
    type: ClientType,
    val intervalMillis: Long,
    val ticktock: () -> Unit
) {
    val threadName: String = "HeartbeatTimer-$type"

    @Volatile
    var running = false

    @Volatile
    var heartbeatTask: HeartbeatTask? = null

    /**
     * Created on first access, which starts a new thread for this timer.
     */
    val handler: Handler by lazy(HeartbeatHandlerFactory)

    /**
     * Ticks every intervalMillis on the heartbeat thread until stop(); the first tick comes one
     * interval after this call.
     */
    fun start() {
        running = true
        val task = HeartbeatTask(this)
        heartbeatTask = task
        handler.postDelayed(task, intervalMillis)
    }

    fun stop() {
        running = false
        heartbeatTask?.let { handler.removeCallbacks(it) }
        heartbeatTask = null
    }
}
