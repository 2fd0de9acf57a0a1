/*
 * Maps command codes to processors and routes request failures to the processor registered for the
 * request's command.
 */
package com.ixbevo.tcp.processor

import com.ixbevo.tcp.ClientType
import com.ixbevo.tcp.model.request.TcpRequest
import java.util.concurrent.ConcurrentHashMap

class ProcessorRouter(private val sessionType: ClientType) {
    val processors = ConcurrentHashMap<Int, PacketProcessor>()

    fun dispatchFailure(tcpRequest: TcpRequest, errorCode: Int, errMsg: String) {
        // A command with no registered processor is ignored.
        processors[tcpRequest.cmd]?.sendResult(tcpRequest, errorCode, errMsg)
    }
}
