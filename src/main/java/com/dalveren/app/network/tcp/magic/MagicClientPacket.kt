/*
 * Wraps a raw command packet in a framed request: a MessageHeader built from client settings and
 * the raw command, followed by the body, all packed into a new packet with command 188. The init
 * block does the whole encoding once, so toByteArray only returns the stored frame's bytes.
 * Command 255 is handled as an extended-service packet whose first two data bytes carry the
 * service id and the inner command.
 */
package com.dalveren.app.network.tcp.magic

import com.google.android.gms.common.util.Base64Utils
import com.dalveren.app.common.CommonConstants
import com.dalveren.app.network.http.util.NetworkUtils2
import com.dalveren.app.network.tcp.TcpPacket
import com.dalveren.app.util.client.ClientIdConfig
import com.dalveren.protocol.action.RequestTobLogout
import com.dalveren.protocol.coreserver.protocol.MessageHeader
import com.dalveren.protocol.coreserver.protocol.MessageType
import com.squareup.wire.Message
import java.util.Locale

class MagicClientPacket(
        private val requestId: String?,
        private val message: Message?,
        val rawPacket: com.renvemex.network.tcp.TcpPacket,
        val timeout: Int?
) : TcpPacket {
    private var encodedPacket: com.renvemex.network.tcp.TcpPacket
    private val debugBuilder = StringBuilder()
    companion object {
        // Writes the value as four little-endian bytes; 300 (0x12C) becomes 44, 1, 0, 0.
        @JvmStatic
        fun encodeLength(i: Int): ByteArray =
                byteArrayOf(
                        (i and 0xff).toByte(),
                        (i and 0xff00 shr 8).toByte(),
                        (i and 0xff0000 shr 16).toByte(),
                        (i and -0x1000000 shr 24).toByte()
                )
    }

    override fun getDebugString(): String {
        // Shows the unwrapped command and data, not the framed packet that is sent.
        return rawPacket.command.toString() + ", " + Base64Utils.encode(rawPacket.data)
    }

    override fun getDescription(): String {
        return debugBuilder.toString()
    }

    override fun getConnectionInfo(): com.renvemex.network.tcp.TcpPacket {
        return rawPacket
    }

    override fun getMessage(): Message? {
        return message
    }


    init {
        buildHeader()
        val header = buildHeader().toByteArray()
        val lengthOfHeader = encodeLength(header.size)
        // For command 255 the first two bytes are the service id and inner command, read in
        // buildHeader, so the body drops them; the data must then hold at least two bytes or these
        // reads throw.
        val data = if (rawPacket.command == 255) {
            rawPacket.data.copyOfRange(2, rawPacket.data.size)
        } else {
            rawPacket.data
        }
        val lengthOfDataBytes = encodeLength(data?.size ?: 0)
        // Frame size is body plus header plus 8 for the two length fields; a 20-byte header and
        // 5-byte body give 33 bytes: header length at 0-3, header at 4-23, body length at 24-27,
        // body at 28-32.
        val dataArray = ByteArray((data?.size ?: 0) + header.size + 8)
        var i = 0
        var j = 0
        // encode header length
        while (j < 4) {
            dataArray[j] = lengthOfHeader[j]
            j++
        }
        // encode pbHeader
        i = 0
        while (j < header.size + 4) {
            dataArray[j] = header[i]
            i++
            j++
        }
        // data length
        i = 0
        while (j < header.size + 8) {
            dataArray[j] = lengthOfDataBytes[i]
            j++
            i++
        }
        // encode pbBody
        if (data?.size ?: 0 > 0) {
            i = 0
            while (j < data!!.size + header.size + 8) {
                dataArray[j] = data[i]
                j++
                i++
            }
        }

        // Only this wrapped packet is sent; rawPacket stays reachable through getConnectionInfo
        // and getDebugString.
        encodedPacket = com.renvemex.network.tcp.TcpPacket(188, dataArray)
    }

    fun buildHeader(): MessageHeader {

        // Uses 6 only for logout requests when no business id is configured; any other message
        // keeps a missing id as null.
        val businessId = ClientIdConfig.getTobBusinessId() ?: if (message is RequestTobLogout) {
            6
        } else {
            null
        }

        val header = MessageHeader.Builder()
                .app_type(CommonConstants.appType.value)
                .cmd(rawPacket.command)
                .message_type(MessageType.MESSAGE_TYPE_REQUEST.value)
                .timeout(timeout)
                .business_id(businessId)
                .country_id("VN".lowercase(Locale.ROOT))


        // The baggage field is set only when NetworkUtils2 returns a non-empty string.
        if (NetworkUtils2.getShopeeBaggage().isNotEmpty()) {
            header.shopee_baggage(NetworkUtils2.getShopeeBaggage())
        }

        // Replaces the cmd set above, so for command 255 the header carries the inner command and
        // service id instead of 255.
        if (rawPacket.command == 255) {
            header.extended_service(true)
                    .service_id(rawPacket.data[0].toInt())
                    .cmd(rawPacket.data[1].toInt())
        }
        return header.build()
    }

    override fun getRequestId(): String? {
        return requestId
    }

    override fun toByteArray(): ByteArray {
        return encodedPacket.toBytes()
    }
}
