/*
 * An OkHttp interceptor that adds the SHOPEE_HTTP_DNS_MODE header with value "1" when HttpDNS
 * returns at least one address for the request's host, then passes the request on down the chain.
 */
package com.dalveren.httpdns.network

import com.dalveren.httpdns.HttpDNS
import okhttp3.Interceptor
import okhttp3.Response

class HttpDnsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val host = originalRequest.url.host

        val requestBuilder = originalRequest.newBuilder()

        if (!androidx.drawerlayout.a_2.l(host)) {
            // Mark the request when HttpDNS holds addresses for this host
            val ips = HttpDNS.getInstance().getIPByDomain(host)
            if (ips != null && ips.size > 0) {
                // header() replaces any value already set under this name instead of adding a
                // second one.
                requestBuilder.header("SHOPEE_HTTP_DNS_MODE", "1")
            }
        }
        return chain.proceed(requestBuilder.build())
    }

    fun getName(): String = okhttp3.InterceptorNames.a(this)
}
