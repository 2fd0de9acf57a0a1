/*
 * Builds the reader and request packets for the TCP layer with the same client settings: the
 * business id from ClientIdConfig, read anew on each call, a lowercased country code and the app
 * type. The reader gets ProcessorGetter for decoding and ReaderExceptionLogger for failures; the
 * request gets HttpUtilRefresher.
 */
package com.dalveren.app.network.tcp.manager

import com.dalveren.app.common.CommonConstants
import com.dalveren.app.util.client.ClientIdConfig
import com.dalveren.arch.network.tcp.packet.ResponseReader
import com.dalveren.arch.network.tcp.packet.RequestPacket
import com.squareup.wire.Message
import java.io.InputStream
import java.util.Locale

fun createStreamPacket(stream: InputStream): ResponseReader {

    return ResponseReader(
        stream, ProcessorGetter,
        ClientIdConfig.getTobBusinessId(),
        "VN".lowercase(Locale.ROOT),
        CommonConstants.appType,
        ReaderExceptionLogger, DefaultHttpRefresher
    )
}

fun createPacket(
    requestId: String,
    message: Message?,
    packet: com.renvemex.network.tcp.TcpPacket,
    timeout: Int?
): RequestPacket {

    return RequestPacket(
        requestId, message, packet, timeout,
        ClientIdConfig.getTobBusinessId(),
        "VN".lowercase(Locale.ROOT),
        CommonConstants.appType, true, HttpUtilRefresher
    )
}
