/*
 * Turns an IOException into a PlayerErrorCode. It looks at the direct cause when there is one, and
 * otherwise at the exception itself. It matches first by runtime type and then, for
 * ConnectException, SocketException and unmatched types, by keywords in the lowercased message.
 * The when branches are tried in order and the first matching type wins, so a subclass has to be
 * listed before its parent. Anything left unmatched keeps NETWORK_ERR_UNKNOWN.
 */
package com.dalveren.sz.mmsplayer.player.playerview.exception

import com.google.android.exoplayer2.source.UnrecognizedInputFormatException
import java.io.EOFException
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.MalformedURLException
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import javax.net.ssl.SSLException
import okhttp3.internal.http2.StreamResetException
import org.apache.http.conn.ConnectTimeoutException

/**
 * 网络错误映射工具类
 * 
 * 作用：将网络异常映射到PlayerErrorCode枚举
 */
internal object NetworkErrorMapper {
    
    /**
     * 将网络IOException映射到PlayerErrorCode
     * 
     * @param throwable 异常对象
     * @return 对应的PlayerErrorCode
     */
    fun mapNetworkError(throwable: IOException): PlayerErrorCode {
        // Only one level is unwrapped: the cause replaces the wrapper, and a cause of the cause is
        // never examined. For example, an IOException wrapping an UnknownHostException maps to
        // NETWORK_ERR_UNKNOWN_HOST.
        var exception: Throwable? = throwable
        if (throwable.cause != null) {
            exception = throwable.cause
        }
        var errorCode = PlayerErrorCode.NETWORK_ERR_UNKNOWN
        // Locale.ENGLISH keeps the lowercasing independent of the device locale. msg is null when
        // there is no message, and each msg?.contains(...) == true check then counts as no match.
        val msg = exception?.message?.lowercase(Locale.ENGLISH)

        when {
            exception is UnknownHostException -> {
                errorCode = PlayerErrorCode.NETWORK_ERR_UNKNOWN_HOST
            }

            // SocketTimeoutException is an InterruptedIOException, so it has to be tested before
            // the InterruptedIOException branch.
            exception is SocketTimeoutException -> {
                errorCode = PlayerErrorCode.NETWORK_ERR_SOCKET_TIMEOUT
            }

            exception is NoRouteToHostException -> {
                errorCode = PlayerErrorCode.NETWORK_ERR_NO_ROUTE_TO_HOST
            }

            exception is EOFException -> {
                errorCode = PlayerErrorCode.NETWORK_ERR_EOF
            }

            // ConnectException, like NoRouteToHostException above, extends SocketException, so it
            // comes before the SocketException branch. Within it, "connection refused" is checked
            // before "reset".
            exception is ConnectException -> {
                errorCode = if (msg?.contains("connection refused") == true) {
                    PlayerErrorCode.NETWORK_ERR_CONN_REFUSED
                } else if (msg?.contains("reset") == true) {
                    PlayerErrorCode.NETWORK_ERR_CONN_RESET_BY_PEER
                } else {
                    PlayerErrorCode.NETWORK_ERR_CONNECT
                }
            }

            // This Apache exception extends InterruptedIOException and would otherwise fall into
            // that later branch.
            exception is ConnectTimeoutException -> {
                errorCode = PlayerErrorCode.NETWORK_ERR_CONNECT_TIMEOUT
            }

            exception is SSLException -> {
                // generical ssl error
                errorCode = PlayerErrorCode.NETWORK_ERR_SSL_OTHER
            }

            exception is SocketException -> {
                // For example, a SocketException with the message "Connection reset by peer"
                // lowercases to contain "reset" and gives NETWORK_ERR_SOCKET_RESET_BY_PEER.
                errorCode = if (msg?.contains("reset") == true) {
                    PlayerErrorCode.NETWORK_ERR_SOCKET_RESET_BY_PEER
                } else if (msg?.contains("socket is closed") == true) {
                    PlayerErrorCode.NETWORK_ERR_SOCKET_CLOSED
                } else if (msg?.contains("broken pipe") == true) {
                    PlayerErrorCode.NETWORK_ERR_BROKEN_PIPE
                } else {
                    // generical socket error
                    PlayerErrorCode.NETWORK_ERR_SOCKET_OTHER
                }
            }

            exception is InterruptedIOException -> {
                errorCode = PlayerErrorCode.NETWORK_ERR_INTERRUPT_OTHER
            }

            exception is StreamResetException -> {
                errorCode = PlayerErrorCode.NETWORK_ERR_STREAM_RESET
            }

            exception is MalformedURLException -> {
                errorCode = PlayerErrorCode.NETWORK_ERR_MALFORMED_URL
            }

            exception is UnrecognizedInputFormatException -> {
                errorCode = PlayerErrorCode.UNRECOGNIZED_FORMAT_EXCEPTION
            }

            else -> {
                // generical network error
                if (msg?.contains("timeout") == true) {
                    // Reached only for types none of the branches above name. "timeout" is checked
                    // before "dns", and a message with neither keeps NETWORK_ERR_UNKNOWN.
                    errorCode = PlayerErrorCode.NETWORK_ERR_TIMEOUT_OTHER
                } else if (msg?.contains("dns") == true) {
                    errorCode = PlayerErrorCode.NETWORK_ERR_DNS_OTHER
                }
            }
        }
        return errorCode
    }
}
