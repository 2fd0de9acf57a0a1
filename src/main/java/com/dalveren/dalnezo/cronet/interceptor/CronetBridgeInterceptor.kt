/*
 * Prepares requests bound for Cronet. Websocket upgrades and requests that CronetUtil turns down
 * pass straight on. Every other request gets a RequestTag and a CronetRequestFlag, default body,
 * connection, encoding and user agent headers, and cookies from the jar, then goes down the same
 * chain so later interceptors looking for RequestTag can pick it out. Cookies from the response go
 * back into the jar, and the returned response carries the request as it arrived.
 */
package com.dalveren.dalnezo.cronet.interceptor

import android.os.SystemClock
import com.dalveren.cronet.tag.RequestTag
import com.dalveren.core.context.BaseContext
import com.dalveren.lib.integrate.config.CronetRequestFlag
import com.dalveren.dalnezo.cronet.util.CronetUtil
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpRequestTag
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.Version
import okhttp3.internal.http.receiveHeaders
import text.LogHelper

class CronetBridgeInterceptor(val cookieJar: CookieJar, val sourceID: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The start time feeds the cost figure logged on both paths.
        val start = System.currentTimeMillis()
        if (chain.request().header("Upgrade") == "websocket" || !CronetUtil.shouldUseCronet(chain.request())) {
            val response = chain.proceed(chain.request())
            LogHelper.logDebug("CronetBridgeInterceptor", "intercept url: ${chain.request().url} " +
                    "not cronet request time cost: ${System.currentTimeMillis() - start} ms")
            return response
        }
        LogHelper.logInfo("CronetBridgeInterceptor", "intercept into cronet url: ${chain.request().url}")
        // The patched OkHttp's chain reset its interceptors here (resetInterceptor); the served
        // OkHttp's chain has no such call, so the request goes on down the chain as it stands.
        val request = chain.request()
        // A fresh tag carries sourceID; its source and tag fields are overwritten only when the
        // request holds an HttpRequestTag with a requestID or a BaseContext with an id.
        val newRequestTag = RequestTag(sourceID)
        val httpReqTag = request.tag(HttpRequestTag::class.java)
        httpReqTag?.requestID?.let {
            newRequestTag.source = it
        }
        val baseContext = request.tag(BaseContext::class.java)
        baseContext?.id?.let {
            newRequestTag.tag = it
        }
        // The queue timing tag is read from the call's own request, not from the chain's current
        // request.
        val callHttpReqTag = chain.call().request().tag(HttpRequestTag::class.java)
        callHttpReqTag?.let {
            LogHelper.logInfo("CronetBridgeInterceptor", "intercept into cronet, HttpRequestTag queueStartTime: ${it.queueStartTime}")
            // A value of -1 means the queue start was never stamped, so wall-clock and uptime
            // stamps are taken now. The tag object is changed in place, so later reads on the same
            // call see these values.
            if (it.queueStartTime == -1L) {
                it.queueStartTime = System.currentTimeMillis()
                it.queueStartUptime = SystemClock.uptimeMillis()
            }
            // These fields are copied one for one from the call's HttpRequestTag onto the new tag.
            newRequestTag.startTime = it.queueStartTime
            newRequestTag.endTime = it.queueStartUptime
            newRequestTag.status = it.cronetComponentStatus
            newRequestTag.errorCode = it.cronetReason
            newRequestTag.labels = it.httpdnsFilterIps
            newRequestTag.requestBytes = it.numberOfPendingTasks
            newRequestTag.responseBytes = it.numberOfHostPendingTasks
            newRequestTag.duration = it.numberOfStartedTasksDuringPending
        }
        val builder = request.newBuilder()
            .tag(RequestTag::class.java, newRequestTag)
            .tag(CronetRequestFlag::class.java, CronetRequestFlag())
            .apply {
                val body = request.body
                if (body != null) {
                    val contentType = body.contentType()
                    if (contentType != null) {
                        header("Content-Type", contentType.toString())
                    }

                    // For example, a 42-byte body sends Content-Length: 42 and no
                    // Transfer-Encoding, while an unknown length (-1) sends Transfer-Encoding:
                    // chunked and drops Content-Length.
                    val contentLength = body.contentLength()
                    if (contentLength != -1L) {
                        header("Content-Length", contentLength.toString())
                        removeHeader("Transfer-Encoding")
                    } else {
                        header("Transfer-Encoding", "chunked")
                        removeHeader("Content-Length")
                    }
                }
                // The Host header is read but left unchanged.
                request.header("Host")

                // Values the caller set for Connection, Accept-Encoding and User-Agent are kept;
                // defaults are filled in only when a header is absent.
                if (request.header("Connection") == null) {
                    header("Connection", "Keep-Alive")
                }

                // gzip is not requested when a Range header is present.
                if (request.header("Accept-Encoding") == null && request.header("Range") == null) {
                    header("Accept-Encoding", "gzip")
                }

                // For example, jar cookies a=1 and b=2 give the header "a=1; b=2". A null or empty
                // list leaves any existing Cookie header as it is, while a non-empty list replaces
                // it.
                val cookies: List<Cookie>? = cookieJar.loadForRequest(request.url)
                if (cookies != null && cookies.isNotEmpty()) {
                    val cookieHeadersub = buildString {
                        cookies.forEachIndexed { index, cookie ->
                            if (index > 0) append("; ")
                            append(cookie.name).append('=').append(cookie.value)
                        }
                    }
                    header("Cookie", cookieHeadersub)
                }
                if (request.header("User-Agent") == null) {
                    header("User-Agent", Version.userAgent())
                }
            }
        // The rebuilt request, carrying both tags, continues down the same chain.
        val originalResponse = chain.proceed(builder.build())
        // Set-Cookie values from the response are handed back to the jar under the original URL.
        cookieJar.receiveHeaders(request.url, originalResponse.headers)
        // The response is relabeled with the incoming request, without the added tags and headers.
        val newResponse = originalResponse.newBuilder()
            .request(request)
            .build()
        LogHelper.logDebug("CronetBridgeInterceptor", "intercept url: ${chain.request().url} " +
                "do cronet request time cost: ${System.currentTimeMillis() - start} ms")
        return newResponse
    }

    fun getName(): String {
        return "CronetBridgeInterceptor"
    }
}
