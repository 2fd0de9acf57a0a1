/*
 * Wraps a TcpPacket into a command-188 frame and exposes it through the DebugTcpPacket interface.
 * The frame's payload is a length-prefixed protobuf MessageHeader followed by a length-prefixed
 * body. The header is built from the constructor fields and the original packet's command. For
 * command 0xFF, the first two data bytes move into the header and are cut from the body. The frame
 * is assembled once in init and returned by getBytes, and toDebugString returns the readable text
 * built there unless suppressLog is set.
 */
package com.dalveren.arch.network.tcp.packet

import com.renvemex.network.tcp.TcpPacket
import com.dalveren.protocol.action.AppType
import com.dalveren.protocol.action.RequestTobLogout
import com.dalveren.protocol.coreserver.protocol.MessageHeader
import com.dalveren.protocol.coreserver.protocol.MessageType
import com.dalveren.shopeenetwork.common.tcp.TcpPacket as DebugTcpPacket
import com.squareup.wire.Message

class RequestPacket(
    private val requestId: String,
    val message: Message?,
    val originalPacket: TcpPacket,
    private val timeout: Int?,
    private val businessId: Int?,
    private val countryId: String,
    private val appType: AppType,
    private val suppressLog: Boolean,
    private val pfbCookieValueProvider: () -> String
) : DebugTcpPacket {
    /**
     * Property initializers and init run top to bottom, so header and packetReadableString must
     * stay above the init block that reads them.
     */
    private val header = buildHeader()
    private val packetReadableString = StringBuilder()
    private val clientPacket: TcpPacket

    init {
        val headerData = buildHeader().toByteArray()
        val headerLenData = headerData.size.toLittleEndianBytes()
        // extended service packets carry service id and cmd in their first two bytes
        val bodyData: ByteArray? = if (originalPacket.command == 0xFF) {
            // Example: data [3, 7, x, y] under command 0xFF gives body [x, y], while 3 and 7 go
            // into the header in buildHeader.
            originalPacket.data.copyOfRange(2, originalPacket.data.size)
        } else {
            originalPacket.data
        }
        // A null body is written as length 0 with no body bytes.
        val bodyLength = bodyData?.size ?: 0
        val bodyLenData = bodyLength.toLittleEndianBytes()
        // Layout: 4-byte little-endian header length, header bytes, 4-byte little-endian body
        // length, body bytes; index walks this array once in that order.
        val data = ByteArray(4 + headerData.size + 4 + bodyLength)
        var index = 0
        headerLenData.forEach {
            data[index++] = it
        }
        headerData.forEach {
            data[index++] = it
        }
        bodyLenData.forEach {
            data[index++] = it
        }
        if (bodyLength > 0) {
            bodyData!!.forEach {
                data[index++] = it
            }
        }
        clientPacket = TcpPacket(188, data)

        // The text is only built when logging is allowed; otherwise toDebugString returns an empty
        // string.
        if (!suppressLog) {
            packetReadableString
                .append("188")
                .append(", ")
                .append(headerData.size)
                .append(", ")
                .append(header.toString())
                .append(", ")
                .append(bodyLength)
                .append(", ")
                .append(bodyData!!.toList().toString())
            val builder = StringBuilder()
            bodyData.forEach {
                builder.append(it)
            }
            packetReadableString.append(builder.toString())
        }
    }

    private fun buildHeader(): MessageHeader {
        // An explicit businessId wins; without one, a RequestTobLogout message gets 6 and any
        // other message leaves the field null.
        val business_id =
            businessId ?: if (message is RequestTobLogout) 6 else null
        return MessageHeader.Builder()
            .app_type(appType.value)
            .cmd(
                originalPacket.command
            )
            .message_type(MessageType.MESSAGE_TYPE_REQUEST.value)
            .timeout(timeout)
            .business_id(business_id)
            .country_id(countryId)
            .apply {
                // The provider is called on every header build, and an empty value leaves that
                // header field unset.
                pfbCookieValueProvider.invoke().also {
                    if (it.isNotEmpty()) {
                        shopee_baggage(it)
                    }
                }
            }
            .apply {
                // This runs after cmd was first set, so for extended packets the cmd from data
                // byte 1 replaces 0xFF; the and 0xFF reads each byte as 0..255.
                if (originalPacket.command == 0xFF) {
                    extended_service(true)
                    service_id(originalPacket.data[0].toInt() and 0xFF)
                    cmd(originalPacket.data[1].toInt() and 0xFF)
                }
            }.build()
    }

    companion object {
        @Suppress("LocalVariableName")
        private fun Int.toLittleEndianBytes(): ByteArray {
            val value = this
            val a = (value and 0xFF).toByte()
            val b = (value and 0xFF00 shr 8).toByte()
            val c = (value and 0xFF0000 shr 16).toByte()
            val d = (value and -0x1000000 shr 24).toByte()
            return byteArrayOf(a, b, c, d)
        }
    }

    /**
     * Used when no message is decoded: the request id is the packet's string form plus its hash
     * code, and message and timeout are null.
     */
    constructor(
        packet: TcpPacket,
        businessId: Int?,
        countryId: String,
        appType: AppType,
        suppressLog: Boolean,
        pfbCookieValueProvider: () -> String
    ) : this(
        requestId = "$packet" + "_" + packet.hashCode(),
        message = null,
        originalPacket = packet,
        timeout = null,
        businessId = businessId,
        countryId = countryId,
        appType,
        suppressLog = suppressLog,
        pfbCookieValueProvider = pfbCookieValueProvider
    )

    override fun toDebugString(): String {
        return packetReadableString.toString()
    }

    override fun getRequestId(): String {
        return requestId
    }

    override fun getBytes(): ByteArray {
        return clientPacket.toBytes()
    }
}
