/*
 * Forwards each intercepted TCP response source, null included, to the shared broadcaster's
 * onTcpResponse and returns the same source unchanged, so the interceptor chain continues as
 * before.
 */
package com.dalveren.app.apm

import com.dalveren.shopeenetwork.common.tcp.TcpInterceptor
import com.dalveren.shopeenetwork.common.tcp.TcpInterceptor.ResponseSource

class ApmPushInterceptor : TcpInterceptor {

    @JvmField
    val listener: ApmCallback = ApmListenerBroadcaster

    override fun interceptRequest(source: ResponseSource?): ResponseSource? {
        source?.response?.packet?.requestId

        listener.onTcpResponse(source)
        return source
    }
}
