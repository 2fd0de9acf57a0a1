/*
 * Request values copied from a Builder that defaults to an empty Base64Packet, an empty name and a
 * 30000 ms timeout.
 */
package com.dalveren.shopeenetwork.common.tcp

class TcpRequest(builder: Builder) {
    val packet = builder.packet
    val name = builder.name
    val timeoutMillis = builder.timeoutMillis

    class Builder {
        var packet: TcpPacket =
            Base64Packet(ByteArray(0))
        var name = ""
        var timeoutMillis = 30000L
    }

    /**
     * The packet is printed twice, once through toString and once through toDebugString.
     */
    override fun toString(): String {
        return "TcpRequest(packet=$packet" +
            ", packet=${packet.toDebugString()}" +
            ", name='$name'" +
            ", timeoutMillis=$timeoutMillis)"
    }

}
