/*
 * Fills a NetInfo from a failed call's IOException. It sets the cause message, the error message
 * and a numeric error code chosen by the exception's type. The branches are checked top to bottom,
 * so a subclass must stay above its parent to keep its own code. Any type not listed gets 16.
 */
package com.dalveren.luban.module.okhttp.business.code

import android.app.PendingIntent
import com.dalveren.luban.api.network.okhttp.data.NetInfo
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

/**
 * 错误信息解析
 */
fun applyErrorInfo(exception: IOException, netInfo: NetInfo) {
    // The code order matters. BindException, ConnectException, NoRouteToHostException and
    // PortUnreachableException are SocketExceptions, so they sit above the SocketException branch.
    // For example, a BindException maps to 17, not 6. Likewise, SSLHandshakeException maps to 11
    // rather than the SSLException code 10.
    netInfo.apply {
        // Null when the exception has no cause or its cause has no message.
        errorCause = exception.cause?.message
        // Tries the exception's message first, then its cause's message, and finally a fixed text,
        // so errorMessage is never null.
        errorMessage = exception.message
            ?: exception.cause?.message
                ?: "can't find error message from okhttp"
        // matched as Throwable so that CanceledException, which is no IOException, can be checked too
        errorCode = when (exception as Throwable) {
            is BindException -> 17
            is ConnectException -> 1
            is NoRouteToHostException -> 3
            is PortUnreachableException -> 4
            is SocketException -> 6
            is HttpRetryException -> 2
            is ProtocolException -> 5
            is SocketTimeoutException -> 7
            is UnknownHostException -> 8
            is UnknownServiceException -> 9
            is ConnectionShutdownException -> 14
            is StreamResetException -> 15
            is SSLHandshakeException -> 11
            is SSLKeyException -> 13
            is SSLProtocolException -> 12
            is SSLException -> 10
            is PendingIntent.CanceledException -> 18
            else -> 16
        }
    }
}
