/*
 * Replaces the User-Agent header with the string UserAgentBuilder.buildUserAgent builds from the
 * current value, which may be null. This is skipped only when the spp_gateway_user_agent_enable
 * config flag is false; the flag defaults to true when unset.
 */
package com.ixbevo.network.gateway.interceptor.impl

import com.ixbevo.network.gateway.api.GatewayManager
import com.ixbevo.network.gateway.interceptor.GatewayInterceptor
import com.ixbevo.network.gateway.internal.NetworkResponse
import com.ixbevo.network.gateway.internal.RealNetworkInterceptorChain
import com.ixbevo.network.gateway.util.GatewayLogger
import com.ixbevo.network.gateway.util.UserAgentBuilder

/**
 * <p>
 *     添加 User-Agent 的拦截器
 * </p>
 */
class UserAgentInterceptor : GatewayInterceptor {
    override fun intercept2(chain: RealNetworkInterceptorChain): NetworkResponse {
        val request = chain.request
        val userAgentEnable = GatewayManager.instance.globalConfig.keyValueStore.getBoolean("spp_gateway_user_agent_enable", true)
        if(userAgentEnable){
            val formatUserAgent: String? = UserAgentBuilder.buildUserAgent(request.getHeader("User-Agent"))
            // The map is created first so the write below cannot hit null. When the builder
            // returns null, the existing header is left as it is.
            if(request.headers == null) {
                request.headers = HashMap()
            }
            if (!"User-Agent".isNullOrEmpty() && formatUserAgent != null) {
                request.headers!!["User-Agent"] = formatUserAgent
            }
            // The line is logged even when no header was written.
            GatewayLogger.debug("UserAgentInterceptor", "add userAgent: url: ${request.url}, user-agent: ${formatUserAgent}")
        }
        return chain.proceed(request)
    }
}
