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
}
