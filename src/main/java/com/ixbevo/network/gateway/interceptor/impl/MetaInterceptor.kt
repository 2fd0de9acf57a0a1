/*
 * Adds a "meta" header to each request before passing it on. The header holds the common
 * parameters built from the request's gateway context, serialized to JSON with the shared Gson
 * instance. Because it is set before proceed, later interceptors in the chain see it.
 */
package com.ixbevo.network.gateway.interceptor.impl

import com.ixbevo.network.gateway.interceptor.GatewayInterceptor
import com.ixbevo.network.gateway.internal.NetworkResponse
import com.ixbevo.network.gateway.internal.RealNetworkInterceptorChain
import com.ixbevo.network.gateway.processor.body.CommonParams
import com.ixbevo.network.gateway.util.GsonUtils2
import java.io.IOException

class MetaInterceptor : GatewayInterceptor{
    @Throws(IOException::class)
    override fun intercept2(chain: RealNetworkInterceptorChain): NetworkResponse {
        val request = chain.request
        val params: MutableMap<String, Any> =
            CommonParams.buildParams(
                request.gatewayContext, false,
            )
        val paramsJson = GsonUtils2.getGson().toJson(params)
        request.putHeader("meta", paramsJson)
        return chain.proceed(request)
    }
}
