/*
 * Holds a command code, a request id, and an error code and message.
 */
package com.ixbevo.tcp.model

class TcpResponse(val cmd: Int, val requestId: String, val errorCode: Int, val errorMsg: String) {
    override fun toString(): String {
        return "TcpResponse(cmd=$cmd, requestId='$requestId', errorCode=$errorCode, errorMsg='$errorMsg')"
    }
}
