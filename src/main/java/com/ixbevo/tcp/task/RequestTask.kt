/*
 * Runnable that sends one TcpRequest through its send callback and then arms a timeout that calls
 * the timeout handler with the same request after delayMillis on the main-thread handler. The
 * posted timeout is kept in timeoutRunnable, and removing it from HandlerHolder.mainHandler is the
 * only way shown to stop that call.
 */
package com.ixbevo.tcp.task

import android.os.Looper
import com.dalveren.monitor.trace.Tracer
import com.ixbevo.tcp.core.session.SendRequestAction
import com.ixbevo.tcp.core.session.TimeoutHandler
import com.ixbevo.tcp.model.request.TcpRequest
import com.ixbevo.tcp.utils.HandlerHolder

internal class RequestTask(
    sendData: SendRequestAction,
    val tcpRequest: TcpRequest,
    val delayMillis: Long,
    onTimeout: TimeoutHandler
) : Runnable {

    /**
     * Both constructor actions are stored as plain functions of TcpRequest.
     */
    val sendCallback: (TcpRequest) -> Unit = sendData
    val onTimeout: (TcpRequest) -> Unit = onTimeout

    var timeoutRunnable: Runnable? = null

    override fun run() {
        // Trace markers are only recorded on the main thread
        val onMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (onMainThread) {
            Tracer.begin("run", "com/ixbevo/tcp/task/RequestTask", "runnable")
        }
        sendCallback.invoke(tcpRequest)

        val runnable = object : Runnable {
            override fun run() {
                val onMainThread = Looper.getMainLooper() == Looper.myLooper()
                if (onMainThread) {
                    Tracer.begin("run", "com/ixbevo/tcp/task/RequestTask\$run\$runnable\$1", "runnable")
                }
                onTimeout(tcpRequest)
                if (onMainThread) {
                    Tracer.end("run", "com/ixbevo/tcp/task/RequestTask\$run\$runnable\$1", "runnable")
                }
            }
        }
        timeoutRunnable = runnable
        // Posted only after sending, so the delay counts from the send. Each run() posts a fresh
        // timeout and replaces the stored reference.
        HandlerHolder.mainHandler.postDelayed(runnable, delayMillis)
        if (onMainThread) {
            Tracer.end("run", "com/ixbevo/tcp/task/RequestTask", "runnable")
        }
    }
}
