/*
 * Sends one request over the dispatcher's connection when it is connected, and does nothing
 * otherwise.
 */
package com.ixbevo.tcp.core.session

import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy
import com.ixbevo.tcp.core.DisconnectTask
import com.ixbevo.tcp.exception.TcpException
import com.ixbevo.tcp.model.request.TcpRequest

internal class SendRequestAction(val hub: SessionDispatcher) : Function1<TcpRequest, Unit> {
    override fun invoke(tcpRequest: TcpRequest) {
        val connection = hub.connection
        if (connection.connected) {
            try {
                connection.send(tcpRequest)
                // The controller hears of the request only after send returns without throwing.
                connection.sessionController.onRequest(tcpRequest)
            } catch (exception: TcpException) {
                // When a send fails, a disconnect is queued on the connection's executor before
                // the controller is told of the error.
                ThreadPoolProxy.execute(DisconnectTask(connection), connection.executor)
                connection.sessionController.onSendError(exception)
            }
        }
    }
}
