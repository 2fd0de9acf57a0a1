/*
 * Passes every OkHttp request on unchanged, logging a verbose line per call, so it can sit in an
 * interceptor chain without altering traffic.
 */
package com.dalveren.luban.api.network.okhttp.interceptor

import com.dalveren.luban.base.logger.LLog
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class OkHttpInterceptorNoop : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var intercepter = chain.request()
        LLog.verbose("OkHttpInterceptorNoop", "OkHttpInterceptorNoop intercept call")
        return chain.proceed(intercepter)
    }

}
