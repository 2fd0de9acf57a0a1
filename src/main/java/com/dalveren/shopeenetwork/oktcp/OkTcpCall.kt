/*
 * Adapts one common TcpRequest to a library call: the constructor converts the request and binds
 * it to the shared client's dispatcher, executor and call interceptors, and enqueue later starts
 * it.
 */
package com.dalveren.shopeenetwork.oktcp

import com.ixtefen.oktcp.OkTcpClient
import com.ixtefen.oktcp.internal.CallStartTask
import com.ixtefen.oktcp.internal.OkTcpCall as RealCall
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.shopeenetwork.common.LoggingConfig
import com.dalveren.shopeenetwork.common.tcp.AbstractTcpRequest
import com.dalveren.shopeenetwork.common.tcp.TcpRequest

internal class OkTcpCall(
    request: TcpRequest,
    okTcpClient: OkTcpClient,
    val loggingConfig: LoggingConfig?
) : AbstractTcpRequest(request) {

    private val call =
        RealCall(
            okTcpClient.tcpClient,
            request.toOkTcpRequest(),
            okTcpClient.dispatcher,
            okTcpClient.executor,
            okTcpClient.callInterceptors
        )

    override fun enqueue(callback: com.dalveren.shopeenetwork.common.tcp.TcpCallback) {
        if (loggingConfig?.enabled == true) {
            loggingConfig?.logger?.logDebug("Enqueueing call")
            loggingConfig?.logger?.logInfo("Enqueueing call", "Request:", request)
        }
        // The listener is attached before the start task is submitted, so results produced on the
        // executor already reach the callback. OkTcpCallListener receives both this call and the
        // callback.
        call.listener = OkTcpCallListener(this, callback)
        // Starts the call on the client's executor
        ExecutorProxy.execute(CallStartTask(call), call.executor)
    }
}
