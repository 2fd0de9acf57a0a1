/*
 * Converts an IOException from either Cronet or OkHttp into a single integer error code. A Cronet
 * NetworkException is mapped by its errorCode, any other exception by its type, and unmatched
 * types get 16.
 */
package com.dalveren.cronet.lib.exception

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
import org.chromium.net.NetworkException

object ExceptionMapper {
    @JvmStatic
    fun mapToErrorCode(exception: IOException): Int {
        return if (exception is NetworkException) {
            // Unlisted Cronet codes, including 0, fall to 1016. Some results coincide with the
            // type-based ones: code 6 gives 7 like a SocketTimeoutException, code 1 gives 8 like
            // an UnknownHostException, and code 5 gives 14 like a ConnectionShutdownException.
            when (exception.errorCode) {
                2 -> 1008
                3 -> 1003
                4 -> 1004
                5 -> 14
                6 -> 7
                7 -> 1007
                8 -> 1108
                9 -> 1009
                10 -> 1010
                11 -> 1011
                1 -> 8
                else -> 1016
            }
        } else if (exception is BindException) {
            17
        } else if (exception is ConnectException) {
            1
        } else if (exception is NoRouteToHostException) {
            3
        } else if (exception is PortUnreachableException) {
            4
        } else if (exception is SocketException) {
            6
        } else if (exception is HttpRetryException) {
            2
        } else if (exception is ProtocolException) {
            5
        } else if (exception is SocketTimeoutException) {
            7
        } else if (exception is UnknownHostException) {
            8
        } else if (exception is UnknownServiceException) {
            9
        } else if (exception is ConnectionShutdownException) {
            14
        } else if (exception is StreamResetException) {
            15
        } else if (exception is SSLHandshakeException) {
            11
        } else if (exception is SSLKeyException) {
            13
        } else if (exception is SSLProtocolException) {
            12
        } else if (exception is SSLException) {
            10
        } else {
            16
        }
    }
}
