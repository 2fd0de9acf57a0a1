/*
 * Supplies OkHttp interceptors. Each call builds a new instance: a service interceptor, or a
 * bridge interceptor tagged with the given sourceId.
 */
package com.dalnezo.spp.module

import com.dalveren.dalnezo.cronet.interceptor.CronetBridgeInterceptor
import com.dalveren.dalnezo.cronet.interceptor.CronetServiceInterceptor
import com.ixbevo.basesdk.module.InterceptorProvider
import okhttp3.CookieJar
import okhttp3.Interceptor

object CronetInterceptorModule : InterceptorProvider {

    override fun getInterceptor(): Interceptor {
        return CronetServiceInterceptor()
    }

    override fun getNamedInterceptor(sourceId: String): Interceptor {
        // CookieJar.NO_COOKIES neither stores nor supplies cookies, so this interceptor gets none
        // from OkHttp's jar.
        return CronetBridgeInterceptor(CookieJar.NO_COOKIES, sourceId)
    }

}
