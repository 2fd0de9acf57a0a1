package com.dalveren.app.network

import com.ixbevo.network.gateway.api.GatewayResponse
import com.ixbevo.network.gateway.api.Interceptor2
import com.ixbevo.network.gateway.internal.RealInterceptorChain2
import java.io.IOException
import java.net.URI

/**
 * Stops gateway requests whose API path is on the black list (the "http_gateway_black_list" entry
 * of the e2e CCMS config, set at launch by ApmUiConfigTask): they get an error response and are
 * never sent. Every other request goes on down the chain unchanged.
 */
class GatewayBlackListInterceptor : Interceptor2 {
    @Throws(IOException::class)
    override fun intercept(chain: RealInterceptorChain2): GatewayResponse<*> {
        val request = chain.request
        val path = request.path?.takeIf { it.isNotEmpty() } ?: pathOf(request.url)
        if (path != null && isBlocked(path)) {
            return GatewayResponse<Any?>(BLOCKED_CODE, "Path is blocked.", "", null, System.currentTimeMillis())
        }
        return chain.proceed(request)
    }

    private fun pathOf(url: String?): String? =
        if (url.isNullOrEmpty()) null else runCatching { URI(url).path }.getOrNull()

    companion object {
        /** Code of the response given to a blocked request. */
        const val BLOCKED_CODE = -9

        val emptyBlackList: List<String> = emptyList()

        @Volatile
        var blackList: List<String> = emptyBlackList

        /** Entries are written with or without the leading slash; both match. */
        fun isBlocked(path: String): Boolean {
            val normalized = path.trimStart('/')
            return blackList.any { it.trimStart('/') == normalized }
        }
    }
}
