/*
 * Converts between the common tcp types and the OkTcp library types, and adds tagged logging
 * helpers. Outgoing requests pass through toOkTcpRequest, which wraps the packet in
 * WrapperOkTcpPacket. toTcpRequest and toTcpResponse unwrap that same wrapper, so they expect
 * payloads created here.
 */
@file:JvmName("OkTcpExtensionsKt")

package com.dalveren.shopeenetwork.oktcp

import com.ixtefen.oktcp.OkTcpRequest
import com.ixtefen.oktcp.PackStatusChecker
import com.ixtefen.tcpcore.exception.TcpErrorType
import com.dalveren.shopeenetwork.common.Logger2
import com.dalveren.shopeenetwork.common.tcp.SendStatus
import com.dalveren.shopeenetwork.common.tcp.TcpRequest
import com.dalveren.shopeenetwork.common.tcp.TcpResponse

/**
 * Every argument is joined with a leading space after the [TCP] tag, because fold starts from an
 * empty string. For example, logInfo("a", null) logs "[TCP]  a null" with two spaces.
 */
internal fun Logger2.logInfo(vararg message: Any?) = info("[TCP] ${message.fold("") { acc, any -> "$acc $any" }}")

internal fun Logger2.logDebug(vararg message: Any?) = debug("[TCP] ${message.fold("") { acc, any -> "$acc $any" }}")

internal fun Logger2.logError(vararg message: Any?) = error("[TCP] ${message.fold("") { acc, any -> "$acc $any" }}")

/**
 * The when has no else branch and is used as an expression, so it must name every TcpErrorType
 * value to compile.
 */
internal fun TcpErrorType.toCommonError(): SendStatus {
    return when (this) {
        TcpErrorType.NONE -> SendStatus.NONE
        TcpErrorType.TIMEOUT -> SendStatus.TIMEOUT
        TcpErrorType.UNKNOWN -> SendStatus.UNKNOWN
        TcpErrorType.UNKNOWN_HOST -> SendStatus.UNKNOWN_HOST
        TcpErrorType.SOCKET_ERROR -> SendStatus.SOCKET_ERROR
        TcpErrorType.CONNECTION_DROPPED -> SendStatus.CONNECTION_DROPPED
        TcpErrorType.SENDING_FAILED -> SendStatus.SENDING_FAILED
        TcpErrorType.CLIENT_DROP_DISCONNECT -> SendStatus.CLIENT_DROP_DISCONNECT
    }
}

/**
 * state and payload are cast with as, so a state that is not a TcpErrorType, or a payload not
 * wrapped in WrapperOkTcpPacket, throws ClassCastException. The success flag is true only for
 * NONE.
 */
internal fun PackStatusChecker.toTcpResponse(): TcpResponse {
    return TcpResponse(
        (state as TcpErrorType).toCommonError(),
        (this.payload as WrapperOkTcpPacket).tcpPacket,
        (state as TcpErrorType) == TcpErrorType.NONE
    )
}

internal fun OkTcpRequest.toTcpRequest(): TcpRequest {
    return TcpRequest(TcpRequest.Builder().apply {
        name = tag
        packet = (request as WrapperOkTcpPacket).tcpPacket
        timeoutMillis = this@toTcpRequest.timeoutMillis.toLong()
    })
}

internal fun TcpRequest.toOkTcpRequest(): OkTcpRequest {
    return OkTcpRequest(OkTcpRequest.OkTcpRequestBuilder().apply {
        request = WrapperOkTcpPacket(packet)
        tag = name
        // The timeout is Long on the common side and Int in the library, and toInt keeps only the
        // low 32 bits. For example, 3000000000L becomes -1294967296.
        timeoutMillis = this@toOkTcpRequest.timeoutMillis.toInt()
    })
}
