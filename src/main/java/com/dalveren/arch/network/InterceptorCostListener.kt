/*
 * Stores each request's interceptor cost string in CallCache, keyed by request id; a repeated id
 * overwrites the earlier entry.
 */
package com.dalveren.arch.network

import com.dalveren.shopeenetwork.okhttp.CallCache
import okhttp3.InterceptorMetricsListener

class InterceptorCostListener : InterceptorMetricsListener() {
    override fun onInterceptorFinish(requestId: String, costInfo: String) {
        CallCache.cache[requestId] = costInfo
    }
}
