package com.dalveren.app.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Stamps each request with the client's send time in milliseconds, the header that the servers'
 * security (anti-crawler) checks and the gateway's signature read to refuse replayed requests. A
 * request that already carries a time stamp keeps it, so a signed request is not changed.
 */
class SecurityAcInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header(TIMESTAMP_HEADER) != null) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header(TIMESTAMP_HEADER, System.currentTimeMillis().toString()).build())
    }

    companion object {
        const val TIMESTAMP_HEADER = "X-Timestamp-Ms"
    }
}
