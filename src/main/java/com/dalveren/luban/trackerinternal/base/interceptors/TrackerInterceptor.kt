package com.dalveren.luban.trackerinternal.base.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The tracker client's request interceptor: a request body that is not encoded yet is sent
 * compressed (GzipRequestBody) with its Content-Encoding header.
 */
internal class TrackerInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body
        if (body == null || request.header("Content-Encoding") != null) {
            return chain.proceed(request)
        }
        return chain.proceed(
            request.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(request.method, GzipRequestBody(body))
                .build()
        )
    }
}
