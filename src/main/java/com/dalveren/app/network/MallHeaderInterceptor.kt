package com.dalveren.app.network

import java.util.TimeZone
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Gives the requests of the mall APIs (the Retrofit clients that AppModule.createRetrofit builds)
 * the client's time zone id, which the mall servers read to show times in the user's zone. A
 * request that already carries the header keeps it.
 */
class MallHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header(TIMEZONE_HEADER) != null) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header(TIMEZONE_HEADER, TimeZone.getDefault().id).build())
    }

    companion object {
        const val TIMEZONE_HEADER = "X-Shopee-Client-Timezone"
    }
}
