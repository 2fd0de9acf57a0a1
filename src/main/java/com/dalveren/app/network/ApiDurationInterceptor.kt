package com.dalveren.app.network

import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.e2ereporting.network.E2eApiWhitelist
import com.ixbevo.cybereye.utils.MetricFactory
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Times the calls to the APIs of the e2e whitelist (E2eApiWhitelist.apiPathWhitelistRef, which the
 * remote config may replace) through FlowReporter's HTTP path timing: a request count when the call
 * starts, and its duration with status and HTTP code when it ends ("-1" when it failed with no
 * response). Other calls pass untimed; the request and the response pass unchanged.
 */
class ApiDurationInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val path = request.url.encodedPath
        val whitelist = E2eApiWhitelist.apiPathWhitelistRef
        // Some whitelist entries are written without the leading slash.
        if (!whitelist.contains(path) && !whitelist.contains(path.removePrefix("/"))) {
            return chain.proceed(request)
        }
        // endHttpTiming matches the start by this key, the path and the direction "HTTP".
        val traceId = BBRequestId().valueAsString()
        FlowReporter.startPathTiming(traceId, path, "HTTP", null)
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            FlowReporter.endHttpTiming(traceId, path, MetricFactory.Status2.FAIL.value, "-1")
            throw e
        }
        val status = if (response.isSuccessful) MetricFactory.Status2.SUCCESS else MetricFactory.Status2.FAIL
        FlowReporter.endHttpTiming(traceId, path, status.value, response.code.toString())
        return response
    }
}
