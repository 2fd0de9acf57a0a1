/*
 * Converts a network or TLS exception into a numeric error code returned as a string. Any
 * exception type not listed maps to "16".
 */
package com.dalveren.luban.module.image.business.glide.code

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

object NetworkErrorCode {
    /**
     * The when tests its branches top to bottom and the first match wins, so subclasses sit above
     * their parents. BindException, ConnectException, NoRouteToHostException and
     * PortUnreachableException come before SocketException ("6"). The specific SSL exceptions come
     * before SSLException ("10"). For example, an SSLHandshakeException gives "11", while a plain
     * SSLException gives "10".
     */
    @JvmStatic
    fun toErrorCode(exception: Exception): String = when (exception) {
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
        else -> 16
    }.toString()
}
