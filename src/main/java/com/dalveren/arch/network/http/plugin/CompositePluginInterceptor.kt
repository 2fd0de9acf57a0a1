/*
 * Routes each OkHttp request to the interceptor registered for its exact URL host, and passes
 * requests for other hosts straight down the chain.
 */
package com.dalveren.arch.network.http.plugin

import java.util.concurrent.ConcurrentHashMap
import okhttp3.Interceptor
import okhttp3.Response

class CompositePluginInterceptor private constructor() : Interceptor {

    companion object {
        /**
         * The default lazy is synchronized, so all callers share one instance.
         */
        private val lazyInstance = lazy { CompositePluginInterceptor() }

        fun getInstance() = lazyInstance.value
    }

    // Interceptors keyed by request host
    val interceptors: ConcurrentHashMap<String, Interceptor> = ConcurrentHashMap()

    val name: String
        get() = "CompositePluginInterceptor"

    /** Sends the requests to host through the plugin's interceptor, replacing an earlier one. */
    fun addPluginInterceptor(host: String, interceptor: Interceptor) {
        interceptors[host] = interceptor
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Matching is exact: a plugin registered for example.com does not see api.example.com.
        var result = interceptors[chain.request().url.host]
        if (result != null) {
            return result.intercept(chain)
        }
        return chain.proceed(chain.request())
    }
}
