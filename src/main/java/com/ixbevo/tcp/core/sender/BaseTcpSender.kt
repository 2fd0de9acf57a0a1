/*
 * Frames a request for the wire. A subclass first turns the request into a TcpPacket. send then
 * writes a little-endian 4-byte length, one byte taken from the packet's cmd, and the packet data
 * to the stream, and flushes afterwards. intToBytes produces the same little-endian byte order for
 * other framing code.
 */
package com.ixbevo.tcp.core.sender

import com.ixbevo.tcp.TcpClient
import com.ixbevo.tcp.exception.TcpException
import com.ixbevo.tcp.model.TcpPacket
import com.ixbevo.tcp.model.request.TcpRequest
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.OutputStream

/**
 * 1. buildPacket(tcpRequest)
 * 2. to data
 * 3. out to stream
 */
abstract class BaseTcpSender(val config: TcpClient) {

    /**
     * @throws TcpException
     */
    @Throws(TcpException::class)
    abstract fun buildPacket(tcpRequest: TcpRequest): TcpPacket

    @Throws(IOException::class, TcpException::class)
    fun send(stream: OutputStream?, tcpRequest: TcpRequest) {
        // A null stream is rejected with code 10001 before the packet is built.
        val outputStream = stream ?: throw TcpException(10001, "outputStream is null")
        val packet = this.buildPacket(tcpRequest)
        // any failure while encoding leaves the data null
        val sendPacket: ByteArray? = try {
            val out = ByteArrayOutputStream()
            DataOutputStream(out).use { dos ->
                val length = packet.dataLength.toInt()
                dos.write(length and 255)
                dos.write(length shr 8 and 255)
                dos.write(length shr 16 and 255)
                dos.write(length shr 24 and 255)
                // Only the low 8 bits of cmd survive, so cmd 257 is written as the single byte 1.
                val bodyLen = (packet.cmd and 255).toByte()
                dos.write(0 + bodyLen)
                dos.write(packet.data)
                out.toByteArray()
            }
        } catch (e: Exception) {
            null
        }
        if (sendPacket == null) {
            throw TcpException(10001, "sendPacket, data is null")
        } else {
            outputStream.write(sendPacket)
            outputStream.flush()
        }
    }

    companion object {
        @JvmStatic
        fun intToBytes(i: Int): ByteArray {
            // Each mask picks one byte, low byte first; e.g. 0x01020304 yields 04, 03, 02, 01.
            val data = ByteArray(4)
            data[0] = (i and 255).toByte()
            data[1] = (i and '\uff00'.toInt()).shr(8).toByte()
            data[2] = (i and 16711680).shr(16).toByte()
            data[3] = (i and -16777216).shr(24).toByte()
            return data
        }
    }
}
