package com.dalveren.app.network

import android.os.SystemClock
import com.dalveren.shopeenetwork.okhttp.CallMetricsRegistry
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Puts into the call's metrics (those CallMetricsRegistry keeps for it) the response's status code
 * and how long the request took from here to its response. A call with no metrics goes on
 * unrecorded; the request and the response pass unchanged.
 */
class MetricsHelperInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val start = SystemClock.elapsedRealtime()
        val response = chain.proceed(chain.request())
        CallMetricsRegistry.read(chain.call())?.let {
            it.put("statusCode", response.code)
            it.put("duration", SystemClock.elapsedRealtime() - start)
        }
        return response
    }
}
