/*
 * Maps the transport state of a packet status onto this module's numeric TCP error codes. Seven
 * known states map one to one; any other state becomes OTHER_ERROR.
 */
package com.dalveren.luban.module.tcp.parser

import com.ixtefen.oktcp.PackStatusChecker
import com.ixtefen.tcpcore.exception.TcpErrorType
import com.dalveren.luban.api.network.tcp.TcpErrorCode

internal object ErrorCodeMapper {
  fun toErrorCode(response: PackStatusChecker): Int {
    return when (response.state) {
      TcpErrorType.TIMEOUT -> TcpErrorCode.TIMEOUT.code
      TcpErrorType.UNKNOWN -> TcpErrorCode.UNKNOWN.code
      TcpErrorType.UNKNOWN_HOST -> TcpErrorCode.UNKNOWN_HOST.code
      TcpErrorType.SOCKET_ERROR -> TcpErrorCode.SOCKET_ERROR.code
      TcpErrorType.CONNECTION_DROPPED -> TcpErrorCode.CONNECTION_DROPPED.code
      TcpErrorType.SENDING_FAILED -> TcpErrorCode.SENDING_FAILED.code
      TcpErrorType.NONE -> TcpErrorCode.NONE.code
      else -> TcpErrorCode.OTHER_ERROR.code
    }
  }
}
