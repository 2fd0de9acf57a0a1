/*
 * Reads one response frame at a time from the InputStream given at construction or by setStream,
 * and turns it into a RequestPacket. parsePacket reads a 4-byte length and a 1-byte command that
 * it ignores. It then reads the same header-length, MessageHeader, body-length and body layout
 * that RequestPacket writes, rebuilding the two leading service bytes for extended-service
 * responses. The body goes to the processor registered for its command; if there is none or
 * decoding fails, a packet without a message is returned. startByteNumReadFromStream and
 * currentCmd track progress within the frame for error reports, and every call ends with a read or
 * read-failure log entry.
 */
package com.dalveren.arch.network.tcp.packet

import com.renvemex.network.tcp.TcpPacket
import com.ixtefen.tcpcore.exception.TcpReadException
import com.dalveren.app.network.tcp.manager.DefaultHttpRefresher
import com.dalveren.app.network.tcp.manager.ProcessorGetter
import com.dalveren.app.network.tcp.manager.ReaderExceptionLogger
import com.dalveren.arch.network.ProcessorRegistry
import com.dalveren.arch.network.factory.TcpLogger
import com.dalveren.protocol.action.AppType
import com.dalveren.protocol.coreserver.protocol.MessageHeader
import com.dalveren.shopeenetwork.common.tcp.PacketReader
import com.dalveren.shopeenetwork.common.tcp.TcpPacket as DebugTcpPacket
import com.squareup.wire.Message
import java.io.IOException
import java.io.InputStream
import java.net.SocketException
import javax.net.ssl.SSLException

class ResponseReader constructor(
    private var inputStream: InputStream?,
    getProcessor: ProcessorGetter,
    private val businessId: Int?,
    private val countryId: String,
    private val appType: AppType,
    private val reportException: ReaderExceptionLogger,
    private val pfbCookieValueProvider: DefaultHttpRefresher
) : PacketReader {

    /**
     * Called with a command number; a null result means no processor is registered, and the frame
     * is returned undecoded.
     */
    private val processor = getProcessor
    /**
     * Always true here, so RequestPacket instances built by this reader skip assembling their
     * readable debug text.
     */
    private val suppressLog = true

    /**
     * Running count of bytes requested within the current frame; it is reset at the start of
     * parsePacket and included in errors and reports.
     */
    private var startByteNumReadFromStream = 0

    @Throws(Exception::class)
    fun readBytes(totalNumBytes: Int): ByteArray {
        // A zero or negative length, such as one read from a corrupt length field, is rejected
        // before any read.
        if (totalNumBytes <= 0) {
            throw IllegalStateException(
                "Failure when readNBytes. N in stream is supposed to be larger than 0. startByte=" +
                    "$startByteNumReadFromStream" +
                    "  cmd=$currentCmd"
            )
        }

        // The count is added before reading, so on failure the reported position already includes
        // the chunk that could not be completed.
        startByteNumReadFromStream += totalNumBytes
        var numBytesLeftToRead = totalNumBytes
        val result = ByteArray(totalNumBytes)
        var offset = 0
        while (true) {
            // InputStream.read may return fewer bytes than asked, so the loop keeps filling the
            // remaining slice. Example: for 10 bytes, a read of 6 moves offset to 6 and leaves 4,
            // and a later read of 4 ends the loop.
            val numBytesReadFromStream = inputStream!!.read(result, offset, numBytesLeftToRead)
            // A result of -1 (end of stream) or 0 means the frame cannot be completed, so the
            // whole parse fails.
            if (numBytesReadFromStream <= 0) {
                throw IllegalStateException(
                    "Stream ended before $totalNumBytes bytes were read. startByte=" +
                        "$startByteNumReadFromStream" +
                        "  cmd=$currentCmd"
                )
            } else if (numBytesReadFromStream >= numBytesLeftToRead) {
                break
            } else {
                offset += numBytesReadFromStream
                numBytesLeftToRead -= numBytesReadFromStream
            }
        }
        return result
    }

    override fun setStream(inputStream: InputStream?) {
        this.inputStream = inputStream
    }

    /**
     * Command of the frame being read; it stays 0 until the header is parsed, so errors before
     * that point report cmd=0.
     */
    private var currentCmd = 0

    @Throws(TcpReadException::class)
    override fun parsePacket(): DebugTcpPacket? {
        var debugString = ""
        var packet: RequestPacket? = null
        var readBegin = 0L
        try {
            startByteNumReadFromStream = 0
            currentCmd = 0
            // total packet length, not needed for parsing
            readBytes(4).fromLittleEndianBytes()
            // Timing starts after the first 4 bytes arrive, so time spent waiting for the next
            // frame is not counted.
            readBegin = System.currentTimeMillis()
            // outer command byte, not needed for parsing
            readBytes(1)
            val headerLengthBytes = readBytes(4)
            val headerLength = headerLengthBytes.fromLittleEndianBytes()
            val headerBytes = readBytes(headerLength)
            val header = parseHeader(headerBytes)
            // extended_service is a nullable Boolean, and only true counts as extended.
            val extendedService = header.extended_service == true
            // Extended frames are routed under 0xFF, the same command RequestPacket uses for them;
            // plain frames use the header cmd, which must be present.
            val cmd = if (extendedService) {
                0xFF
            } else {
                header.cmd!!
            }
            currentCmd = cmd

            val bodyLengthBytes = readBytes(4)
            val bodyLength = bodyLengthBytes.fromLittleEndianBytes()
            var bodyBytes = readBytes(bodyLength)
            // Reverses RequestPacket by putting service id and cmd back as the first two body
            // bytes. Example: service_id 3, cmd 7 and body [x, y] give [3, 7, x, y] under command
            // 0xFF.
            if (extendedService) {
                val extendedData = ByteArray(bodyBytes.size + 2)
                extendedData[0] = (header.service_id!!.toInt() and 0xFF).toByte()
                extendedData[1] = (header.cmd!!.toInt() and 0xFF).toByte()
                bodyBytes.copyInto(extendedData, 2, 0)
                bodyBytes = extendedData
            }
            val pack = TcpPacket(cmd, bodyBytes)
            val processor = this.processor(cmd)
            if (processor != null) {
                try {
                    // The processor returns a pair of request id and message; a null pair or a
                    // failed cast is caught below and falls back to an undecoded packet.
                    val result = processor.decode(bodyBytes)
                        ?: throw IllegalStateException("parsed message from processor is null")
                    val messageId = result.first as String
                    val messageBody = result.second as Message
                    packet = RequestPacket(
                        messageId,
                        messageBody,
                        pack,
                        null,
                        businessId,
                        countryId,
                        appType,
                        suppressLog,
                        pfbCookieValueProvider
                    )
                } catch (e: Exception) {
                    // A decode failure is reported but not rethrown, so the frame is still
                    // returned, without a message.
                    val errorMessage =
                        "Exception while parsing the response for cmd=$cmd while using processor ${processor.javaClass}"
                    debugString = "parse cmd:$errorMessage processor:\$${processor.javaClass}"
                    reportException(e, errorMessage)
                }
            }
            // Covers both a missing processor and a failed decode.
            if (packet == null) {
                packet = RequestPacket(
                    pack,
                    businessId,
                    countryId,
                    appType,
                    suppressLog,
                    pfbCookieValueProvider
                )
            }
            return packet
        } catch (e: IllegalStateException) {
            debugString += e.message
            throw TcpReadException(e)
        } catch (socketExp: SocketException) {
            debugString += socketExp.message
            throw TcpReadException(socketExp)
        } catch (sllExp: SSLException) {
            debugString += sllExp.message
            val currentTimeMillis = System.currentTimeMillis()
            // Reported only when the current millisecond count is divisible by 100, so only a
            // fraction of these errors reach the logger.
            if (currentTimeMillis % 100 == 0L) {
                reportException(sllExp, "IO exception")
            }
            throw TcpReadException(sllExp)
        } catch (ioException: IOException) {
            debugString += ioException.message
            reportException(ioException, "IO exception")
            throw TcpReadException(ioException)
        } catch (failToReadByUnknownReason: RuntimeException) {
            debugString += failToReadByUnknownReason.message
            if (System.currentTimeMillis() % 100 == 0L) {
                reportException(failToReadByUnknownReason, "Fail to read Bytes")
            }
            throw TcpReadException(failToReadByUnknownReason)
        } catch (generalThrowable: Exception) {
            debugString += generalThrowable.message
            reportException(generalThrowable, "General exception")
            throw TcpReadException(generalThrowable)
        } finally {
            // Runs on both success and failure: with a packet it logs the read, otherwise it logs
            // the collected error text.
            val resultPacket = packet
            if (resultPacket != null) {
                val requestId = resultPacket.getRequestId()
                // Tries to read the body as a PacketMessage to get its requestid; any Throwable
                // during this gives an empty string instead of failing the read.
                val responseRequestId = try {
                    val data = resultPacket.originalPacket.data
                    val response = ProcessorRegistry.wire.parseFrom(
                        data,
                        0,
                        data.size,
                        PacketMessage::class.java
                    )
                    val requestid: String = response.requestid
                    requestid
                } catch (e: Throwable) {
                    ""
                }
                TcpLogger.logRead(
                    requestId,
                    responseRequestId,
                    readBegin,
                    System.currentTimeMillis(),
                    resultPacket.originalPacket
                )
            } else {
                TcpLogger.logReadFailure(System.currentTimeMillis(), debugString)
            }
        }
    }

    /**
     * Passes the current frame position and command along with the exception, so reports show
     * where the read stopped.
     */
    private fun reportException(sllExp: Exception, exceptionType: String) {
        reportException.invoke(
            sllExp,
            exceptionType,
            startByteNumReadFromStream,
            currentCmd
        )
    }

    companion object {

        /**
         * Inverse of RequestPacket's toLittleEndianBytes: byte i is masked to 0..255 and shifted
         * left by 8*i. Example: [0x2C, 0x01, 0x00, 0x00] gives 300.
         */
        private fun ByteArray.fromLittleEndianBytes(): Int {
            var result = 0
            for (i in this.indices) {
                result = result or (
                    (
                        this[i].toInt()
                            and 0xFF
                        ) shl 8 * i
                    )
            }
            return result
        }

        /**
         * Decodes the header bytes with the shared ProcessorRegistry.wire instance; any exception
         * here is wrapped into TcpReadException by parsePacket's catch blocks.
         */
        private fun parseHeader(headerBytes: ByteArray): MessageHeader {
            return ProcessorRegistry.wire.parseFrom(
                headerBytes,
                0,
                headerBytes.size,
                MessageHeader::class.java
            ) as MessageHeader
        }
    }
}
