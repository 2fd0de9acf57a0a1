/*
 * Records details of each call into its CallMetricsRegistry entry, then passes the request on
 * unchanged. It records the resolution mode header, the request ID and the cronet flags from
 * HttpRequestTag, and the BaseContext id.
 */
package com.dalveren.shopeenetwork.okhttp.dnsmode

import com.google.mlkit.vision.common.internal.h
import com.dalveren.core.context.BaseContext
import com.dalveren.httpdns.HttpDNS
import com.dalveren.shopeenetwork.okhttp.CallMetricsRegistry
import okhttp3.HttpRequestTag
import okhttp3.Interceptor
import okhttp3.Response

class HttpMetricsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val call = chain.call()
        val request = chain.request()
        // When no metrics map exists for this call, every put below is skipped.
        val metrics = CallMetricsRegistry.read(call)
        request.header("SHOPEE_HTTP_DNS_MODE")?.let {
            metrics?.put("resolutionMode", it)
            // Mode "1": the HttpDNS addresses of the host become the call's filter list
            if ("1" == it) {
                // The looked-up addresses are stored on the request's HttpRequestTag and recorded
                // as filterIps.
                val ips = HttpDNS.getInstance().getIPByDomain(call.request().url.host)
                call.request()
                    .tag(HttpRequestTag::class.java)
                    ?.httpdnsFilterIps = h.a(ips)

                metrics?.put("filterIps", ips)
            }
        }

        request.tag(HttpRequestTag::class.java)?.let {
            metrics?.put("requestID", it.requestID)
        }

        val baseContext = request.tag(BaseContext::class.java)
        // A request with no BaseContext tag is recorded with the literal string "null".
        metrics?.put("SourceId", baseContext?.id ?: "null")

        request.tag(HttpRequestTag::class.java)?.let {
            // For example, status 2 and reason 5 are recorded as "cr_2;rs_5".
            metrics?.put("cronetFlag", "cr_${it.cronetComponentStatus};rs_${it.cronetReason}")
        }

        return chain.proceed(request)
    }

    fun getName(): String {
        return "HttpMetricsRecorderInterceptor"
    }
}
