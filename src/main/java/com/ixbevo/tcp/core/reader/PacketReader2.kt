package com.ixbevo.tcp.core.reader

import com.ixbevo.tcp.ClientType
import com.ixbevo.tcp.exception.TcpException
import com.ixbevo.tcp.model.TcpPacket
import com.ixbevo.tcp.protocol.MessageHeader
import java.io.InputStream

class PacketReader2(inputStream: InputStream, type: ClientType) : PacketReader(inputStream, type) {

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
            val header = MessageHeader.parseFrom(meta)

            val cmd = if (header.extendedService) {
                0xFF
            } else {
                header.cmd and 0xFF
            }

            //Read data length
            len = bytesToInt(readExactly(4))
            //Read data
            var data  = readExactly(len);

            if (header.extendedService) {
                val servIdAndMcmdData = ByteArray(data.size + 2)
                servIdAndMcmdData[0] = (header.serviceId and 0xFF).toByte()
                servIdAndMcmdData[1] = (header.cmd and 0xFF).toByte()
                data.let { data -> System.arraycopy(data, 0, servIdAndMcmdData, 2, data.size)}
                data = servIdAndMcmdData;
            }

            return TcpPacket(
                    cmd and 0xFF,
                    data
            )
        } catch (e: Throwable) {
            if (e is TcpException) {
                throw e
            } else {
                throw TcpException(10005, e)
            }
        }
    }

}
