/*
 * Turns an IOException from a network or TLS failure into a numeric string code, checking the
 * message for a cancel marker before the exception type and falling back to "16" when nothing
 * matches.
 */
package com.dalveren.glide.monitor.code

import java.io.IOException
import java.net.BindException
import java.net.ConnectException
import java.net.HttpRetryException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLKeyException
import javax.net.ssl.SSLProtocolException
import okhttp3.internal.http2.ConnectionShutdownException
import okhttp3.internal.http2.StreamResetException

object ErrorCodeMapper {

    @JvmStatic
    fun toErrorCode(exception: IOException): String =
        when {
            // The message test runs before any type test, so a SocketException whose message is
            // "Canceled" yields "18", not "6".
            exception.message?.contains("cancel", ignoreCase = true) == true -> "18"
            // Branches run top to bottom, and BindException, ConnectException,
            // NoRouteToHostException and PortUnreachableException all extend SocketException, so
            // they must stay above the SocketException branch or they would collapse into "6".
            exception is BindException -> "17"
            exception is ConnectException -> "1"
            exception is NoRouteToHostException -> "3"
            exception is PortUnreachableException -> "4"
            exception is SocketException -> "6"
            exception is HttpRetryException -> "2"
            exception is ProtocolException -> "5"
            exception is SocketTimeoutException -> "7"
            exception is UnknownHostException -> "8"
            exception is UnknownServiceException -> "9"
            exception is ConnectionShutdownException -> "14"
            exception is StreamResetException -> "15"
            // The three SSL subclasses must stay above the SSLException branch; a plain
            // SSLException or any other subclass gets "10".
            exception is SSLHandshakeException -> "11"
            exception is SSLKeyException -> "13"
            exception is SSLProtocolException -> "12"
            exception is SSLException -> "10"
            else -> "16"
        }
}
