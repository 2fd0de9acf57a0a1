package com.dalveren.app.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Gives every request of the app's network client the request id header that the servers and the
 * app's logs match a call by (a new BBRequestId for each request). A request that already carries
 * one keeps it.
 */
class CommonHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header(REQUEST_ID_HEADER) != null) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header(REQUEST_ID_HEADER, BBRequestId().valueAsString()).build())
    }

    companion object {
        const val REQUEST_ID_HEADER = "X-Request-Id"
    }
}
