/*
 * Runs a fixed OkHttpAdapterInterceptor first and then the interceptors passed in at construction,
 * driving them through InterceptorChainImpl so that the last one's proceed reaches the real OkHttp
 * chain. The list is rebuilt on each call, while the adapter instance is created once and reused.
 */
package com.ixbevo.network.gateway.interceptor.adapter

import com.ixbevo.network.gateway.manager.GatewayConfig
import com.ixbevo.network.gateway.util.GatewayLogger
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 仅适用于 OkHttp
 */
class ShopeePayOkHttpInterceptor(
    private val configManager: GatewayConfig,
    private val interceptorList: ArrayList<Interceptor>
) : Interceptor {

    private val interceptorsLazy by lazy { OkHttpAdapterInterceptor(configManager) }

    override fun intercept(chain: Interceptor.Chain): Response {
        // 1. OkHttpAdapterInterceptor 固定放在首位，其余拦截器由外部传入
        val allInterceptors: MutableList<Interceptor> =
            interceptorsLazy.let(::listOf).plus(interceptorList).toMutableList()
        GatewayLogger.info(TAG, "拦截器列表 = $allInterceptors")
        // 2. 拦截操作
        val request = chain.request()
        return if (allInterceptors.size > 0) {
            // Index 1 marks interceptor 0 as already running, so its proceed starts at the first
            // entry of interceptorList.
            allInterceptors.let { interceptors: MutableList<Interceptor> ->
                interceptors[0].intercept(
                    InterceptorChainImpl(
                        upstreamChain = chain, request = request, index = 1, interceptors = interceptors))
            }
        } else {
            chain.proceed(request)
        }
    }

    companion object {
        private const val TAG = "ShopeePayOkHttpInterceptor"
    }
}
