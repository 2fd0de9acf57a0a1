/*
 * Logging helpers that add an [HTTP] prefix, and converters from OkHttp headers and requests to
 * HttpHeader and HttpRequest2.
 */
package com.dalveren.shopeenetwork.okhttp

import com.dalveren.shopeenetwork.common.Logger2
import com.dalveren.shopeenetwork.common.http.HttpHeader
import com.dalveren.shopeenetwork.common.http.HttpRequest2
import okhttp3.Headers

/**
 * fold puts a space before each item, so the arguments "a" and 1 log as "[HTTP]  a 1" with two
 * spaces.
 */
fun logDebug(logger: Logger2, vararg message: Any) {
    logger.debug("[HTTP] ${message.fold("") { acc, item -> "$acc $item" }}")
}

fun logInfo(logger: Logger2,vararg message: Any) {
    logger.info("[HTTP] ${message.fold("") { acc, item -> "$acc $item" }}")
}

fun Headers.toHttpHeaders() = ArrayList<HttpHeader>(size).also {
    for (i in 0 until size) it.add(HttpHeader(name(i), value(i)))
}

/**
 * The body is wrapped without being read, and a null body stays null.
 */
fun okhttp3.Request.toHttpRequest() = HttpRequest2(HttpRequest2.Builder().also {
    it.headers.addAll(headers.toHttpHeaders())
    it.url = url.toString()
    it.method = method
    it.body = body?.let { body -> OkHttpRequestBody(body) }
})
