package com.dalveren.shopeenetwork.oktcp

import com.ixtefen.oktcp.OkTcpRequest
import com.ixtefen.oktcp.PackStatusChecker
import com.ixtefen.tcpcore.exception.TcpErrorType
import com.dalveren.shopeenetwork.common.Logger2
import com.dalveren.shopeenetwork.common.tcp.SendStatus
import com.dalveren.shopeenetwork.common.tcp.TcpRequest
import com.dalveren.shopeenetwork.common.tcp.TcpResponse

/**
 * Each argument gets a leading space, so ("a", 1) logs as "[TCP]  a 1", and a null argument prints
 * as "null".
 */
internal fun Logger2.logInfo(vararg message: Any?) = info("[TCP] ${message.fold("") { acc, any -> "$acc $any" }}")

internal fun Logger2.logDebug(vararg message: Any?) = debug("[TCP] ${message.fold("") { acc, any -> "$acc $any" }}")

internal fun Logger2.logError(vararg message: Any?) = error("[TCP] ${message.fold("") { acc, any -> "$acc $any" }}")

/**
 * The when has no else branch, so a new TcpErrorType value will not compile until it is mapped
 * here.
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
 * The payload must be a WrapperOkTcpPacket or the cast throws ClassCastException. isSuccess is
 * true only when the error is NONE.
 */
internal fun PackStatusChecker.toTcpResponse(): TcpResponse {
    return TcpResponse(
        error().toCommonError(),
        (this.payload as WrapperOkTcpPacket).tcpPacket,
        error() == TcpErrorType.NONE
    )
}

/**
 * The packet must be a WrapperOkTcpPacket, or the cast throws.
 */
internal fun OkTcpRequest.toTcpRequest(): TcpRequest {
    return TcpRequest.Builder()
        .setName(name)
        .setPacket((packet as WrapperOkTcpPacket).tcpPacket)
        .setTimeoutMillis(timeoutMillis.toLong())
        .build()
}

/**
 * The timeout is narrowed to Int, so a value above Int.MAX_VALUE wraps. For example, 2147483648
 * becomes -2147483648.
 */
internal fun TcpRequest.toOkTcpRequest(): OkTcpRequest {
    return OkTcpRequest.Builder()
        .packet(WrapperOkTcpPacket(packet))
        .name(name)
        .timeoutMillis(timeoutMillis.toInt())
        .build()
}
