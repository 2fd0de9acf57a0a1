/*
 * Reports each outgoing request and each incoming response to the shared broadcaster and returns
 * both unchanged, so the interceptor chain is unaffected.
 */
package com.dalveren.app.apm

import com.dalveren.shopeenetwork.common.tcp.RequestInterceptor
import com.dalveren.shopeenetwork.common.tcp.RequestInterceptor.InterceptedRequest
import com.dalveren.shopeenetwork.common.tcp.RequestInterceptor.InterceptedResponse

class ApmTcpInterceptor : RequestInterceptor {

    @JvmField
    val listener: ApmCallback = ApmListenerBroadcaster

    override fun interceptRequest(request: InterceptedRequest?): InterceptedRequest? {
        request?.request()?.packet?.requestId

        listener.onTcpHandshake(request)
        return request
    }

    override fun interceptResponse(response: InterceptedResponse?): InterceptedResponse? {
        response?.connection?.request()?.packet?.requestId

        // Each intercepted response, including null, reaches listeners through onTcpError.
        listener.onTcpError(response)

        return response
    }
}
