/*
 * Reads one framed packet from the stream: a 4-byte header and a 1-byte command that are
 * discarded, then a length-prefixed Wire MessageHeader, then a length-prefixed payload.
 */
package com.ixbevo.tcp.core.reader

import com.ixbevo.tcp.ClientType
import com.ixbevo.tcp.exception.TcpException
import com.ixbevo.tcp.model.TcpPacket
import com.dalveren.protocol.coreserver.protocol.MessageHeader
import com.squareup.wire.Wire
import java.io.InputStream

class MagicCommandPacketReader(inputStream: InputStream, type: ClientType) : PacketReader(inputStream, type) {

    @Throws(TcpException::class)
    override fun readPacket(): TcpPacket {
        try {
            //Skip packet header
            bytesToInt(readExactly(4))
            //Skip packet cmd
            readExactly(1)
            //Read meta length
            var len = bytesToInt(readExactly(4))
            //Read meta
            val meta = readExactly(len)
            val header = Wire().parseFrom(meta, MessageHeader::class.java)

            // Extended-service packets all report command 0xFF, and their real service id and
            // command are placed in front of the payload below.
            val cmd = if (header.extended_service == true) {
                0xFF
            } else {
                (header.cmd ?: 0) and 0xFF
            }

            //Read data length
            len = bytesToInt(readExactly(4))
            //Read data
            var data  = readExactly(len);

            if (header.extended_service == true) {
                // For example, service_id 3 and cmd 7 with a 5-byte payload give 7 bytes starting
                // 3, 7.
                val servIdAndMcmdData = ByteArray(data.size + 2)
                servIdAndMcmdData[0] = ((header.service_id ?: 0) and 0xFF).toByte()
                servIdAndMcmdData[1] = ((header.cmd ?: 0) and 0xFF).toByte()
                data.let { data -> System.arraycopy(data, 0, servIdAndMcmdData, 2, data.size)}
                data = servIdAndMcmdData;
            }

            return TcpPacket(
                    cmd and 0xFF,
                    data
            )
        } catch (e: Throwable) {
            // A TcpException passes through unchanged; any other failure, such as a header parse
            // error, is wrapped with code 10005.
            if (e is TcpException) {
                throw e
            } else {
                throw TcpException(10005, e)
            }
        }
    }

}
