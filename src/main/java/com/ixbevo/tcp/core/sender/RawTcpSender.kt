/*
 * Builds the packet straight from the request's cmd and data, so BaseTcpSender frames the request
 * with no extra header.
 */
package com.ixbevo.tcp.core.sender

import com.ixbevo.tcp.TcpClient
import com.ixbevo.tcp.model.TcpPacket
import com.ixbevo.tcp.model.request.TcpRequest

class RawTcpSender(tcpConfig: TcpClient) : BaseTcpSender(tcpConfig) {
    override fun buildPacket(tcpRequest: TcpRequest): TcpPacket {
        val cmd = tcpRequest.cmd
        val data = tcpRequest.data
        val packet = TcpPacket(cmd, data)
        return packet
    }
}
