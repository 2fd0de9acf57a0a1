/*
 * An OkHttp interceptor that wraps each response body in ProgressResponseBody2, keyed by the
 * request URL string, so that reading the body reports progress to ProgressDispatcher.
 */
package com.dalveren.sz.bizcommon.utils.imageloader

import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

object ProgressInterceptor: Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val originalResponse = chain.proceed(request)
        val url: HttpUrl = request.url
        return originalResponse.newBuilder()
            .body(
                ProgressResponseBody2(
                    url.toString(),
                    originalResponse.body ?: ResponseBody.create(null, ""),
                    ProgressDispatcher
                )
            )
            .build()
    }
}
