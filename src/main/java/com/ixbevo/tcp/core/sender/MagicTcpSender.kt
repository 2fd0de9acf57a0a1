/*
 * Wraps each request in a packet with cmd 188. Its data is a frame made of a 4-byte little-endian
 * header length, a serialized MessageHeader, a 4-byte little-endian body length, and then the
 * body. The header records the app type, cmd, request message type, configured connect timeout and
 * region name as country id. For cmd 255, the first two data bytes move into the header as service
 * id and cmd, and only the remaining bytes are sent as the body.
 */
package com.ixbevo.tcp.core.sender

import com.ixbevo.tcp.TcpClient
import com.ixbevo.tcp.exception.TcpException
import com.ixbevo.tcp.model.TcpPacket
import com.ixbevo.tcp.model.request.TcpRequest
import com.ixbevo.tcp.protocol.AppType
import com.dalveren.protocol.coreserver.protocol.MessageHeader
import com.dalveren.protocol.coreserver.protocol.MessageType

class MagicTcpSender(tcpConfig: TcpClient) : BaseTcpSender(tcpConfig) {
    /**
     * @throws TcpException
     */
    @Throws(com.ixbevo.tcp.exception.TcpException::class)
    override fun buildPacket(tcpRequest: TcpRequest): TcpPacket {
        TcpPacket(tcpRequest.cmd, tcpRequest.data)
        return TcpPacket(188, this.buildRequestPacket(tcpRequest.cmd, tcpRequest.data, this.config.connectTimeout, this.config.region.name))
    }

    /**
     * @throws com.ixbevo.tcp.exception.TcpException
     */
    @Throws(com.ixbevo.tcp.exception.TcpException::class)
    private fun buildRequestPacket(cmd: Int, data: ByteArray?, timeout: Long, countryId: String): ByteArray {
        // The Long connectTimeout is narrowed to Int for the header.
        val headerMessageData = this.getHeaderMessage(cmd, data, timeout.toInt(), countryId)
        val headerMessageDataLength = headerMessageData.size
        val headerMessageDataLengthBytes = BaseTcpSender.intToBytes(headerMessageDataLength)

        // 魔法指令参数拆包
        val data2 = if (cmd == 255) {
            data!!.copyOfRange(2, data.size)
        } else {
            data
        }
        val dataLength = data2?.size ?: 0
        val dataLengthBytes = BaseTcpSender.intToBytes(dataLength)

        // Eight bytes cover both length prefixes; e.g. a 20-byte header and cmd 255 with 10 data
        // bytes give an 8-byte body and a 36-byte array, with the body starting at index 28.
        val requestPacketData = ByteArray(8 + headerMessageData.size + dataLength)

        for (i in 0..3) {
            requestPacketData[i] = headerMessageDataLengthBytes[i]
        }

        var j = 0

        for (i in 4 until 4 + headerMessageData.size) {
            requestPacketData[i] = headerMessageData[j]
            j++
        }

        j = 0
        val k = 4 + headerMessageData.size

        for (i in k until k + 4) {
            requestPacketData[i] = dataLengthBytes[j]
            j++
        }

        j = 0
        val m = k + 4

        // A null or empty body still gets a zero length prefix; only the copy is skipped.
        if (dataLength > 0 && data2 != null) {
            for (i in m until m + dataLength) {
                requestPacketData[i] = data2[j]
                j++
            }
        }

        return requestPacketData
    }

    /**
     * @throws com.ixbevo.tcp.exception.TcpException
     */
    @Throws(com.ixbevo.tcp.exception.TcpException::class)
    private fun getHeaderMessage(cmd: Int, data: ByteArray?, timeout: Int, countryId: String): ByteArray {
        val p = MessageHeader.Builder()
            .app_type(AppType.APP_TYPE_SHOPEEPAY_USER.number)
            .cmd(cmd)
            .message_type(MessageType.MESSAGE_TYPE_REQUEST.value)
            .timeout(timeout)
            .country_id(countryId)

        // Only cmd 255 switches the header to extended-service mode.
        if (cmd == 255) {
            if (data == null) {
                throw com.ixbevo.tcp.exception.TcpException(10001, "getHeaderMessage, data is null")
            } else {
                // This replaces the cmd 255 set above. Bytes are read as unsigned, so values above
                // 127 stay positive ints.
                p.extended_service(true).service_id(data[0].toInt() and 0xFF).cmd(data[1].toInt() and 0xFF)
            }
        }

        val message2 = p.build()
        return message2.toByteArray()
    }
}
