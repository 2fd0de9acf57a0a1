/*
 * Carries a common TcpPacket through the OkTcp library as its request type, reporting the packet's
 * own request id and bytes. The conversion functions unwrap it again.
 */
package com.dalveren.shopeenetwork.oktcp

import com.ixtefen.tcpcore.TcpRequest
import com.dalveren.shopeenetwork.common.tcp.TcpPacket

internal class WrapperOkTcpPacket(val tcpPacket: TcpPacket) : TcpRequest {
    override fun getRequestId(): String =
        tcpPacket.requestId

    override fun toByteArray(): ByteArray {
        return tcpPacket.bytes
    }
}
