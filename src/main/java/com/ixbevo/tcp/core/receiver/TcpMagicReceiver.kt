/*
 * Forwards each parsed packet unchanged to the callback; the reader comes from packetFormat, so
 * either reader type can back this receiver.
 */
package com.ixbevo.tcp.core.receiver

import com.ixbevo.tcp.ClientType
import com.ixbevo.tcp.ProtocolType
import com.ixbevo.tcp.core.PacketReceiverCallback
import com.ixbevo.tcp.model.TcpPacket
import java.io.InputStream

class TcpMagicReceiver(
    stream: InputStream,
    packetFormat: ProtocolType,
    callback: PacketReceiverCallback,
    type: ClientType
) : BaseTcpReceiver(
        stream,
        ReaderFactory(packetFormat, type),
        callback
    ) {

    /**
     * Tag text ends with the client type's string form.
     */
    override val tag = "TcpMagicReceiver-$type"

    override fun onPacket(packet: TcpPacket) {
        this.callback.onPacket(packet)
    }
}
