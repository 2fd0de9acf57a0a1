/*
 * Adds the SHPSSDK short token as a request header before passing the request down the chain, and
 * creates the header map if it is missing.
 */
package com.ixbevo.network.gateway.interceptor.impl

import com.dalveren.shpssdk.SHPSSDK
import com.ixbevo.network.gateway.interceptor.GatewayInterceptor
import com.ixbevo.network.gateway.internal.NetworkResponse
import com.ixbevo.network.gateway.internal.RealNetworkInterceptorChain
import text.LogHelper
import java.io.IOException

class ShortTokenInterceptor : GatewayInterceptor {
    @Throws(IOException::class)
    override fun intercept2(chain: RealNetworkInterceptorChain): NetworkResponse {
        val request = chain.request
        val header_name = "af-ac-enc-sz-token"
        val token = SHPSSDK.getInstance().shortToken
        if (request.headers == null) {
            request.headers = HashMap()
        }
        // The header is set only for a non-null, non-empty token; otherwise the request goes on
        // without it.
        if (!LogHelper.isNullOrEmpty(header_name) && token != null && token.isNotEmpty()) {
            request.headers!![header_name] = token
        }
        return chain.proceed(request)
    }
}
