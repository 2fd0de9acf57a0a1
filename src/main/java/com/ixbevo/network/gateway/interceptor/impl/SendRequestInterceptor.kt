/*
 * Last step of the interceptor chain: it does not call chain.proceed, so no later interceptor
 * runs. It turns the gateway request into a blocking OkHttp call made through the client owned by
 * the OkHttpRequestProcessor, and turns the reply into a NetworkResponse. Query parameters are
 * merged into the URL and written back onto the gateway request. The body goes out with its stored
 * content type. The live Call is stored on the processor under the processor's lock before it
 * executes, so other code holding the processor can reach the call while it runs.
 */
package com.ixbevo.network.gateway.interceptor.impl

import com.ixbevo.network.gateway.interceptor.GatewayInterceptor
import com.ixbevo.network.gateway.internal.NetworkResponse
import com.ixbevo.network.gateway.internal.RealNetworkInterceptorChain
import com.ixbevo.network.gateway.processor.request.OkHttpRequestProcessor
import com.ixbevo.network.gateway.processor.request.OkHttpRequestProcessor.LoggingResponseBody
import com.ixbevo.network.gateway.processor.request.RequestTag
import com.ixbevo.network.gateway.util.GatewayLogger
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import com.ixbevo.network.gateway.internal.ResponseBody2

/**
 * description: 真正发送请求的节点 支持get带参数,post带入body
 */
class SendRequestInterceptor(val requestProcessor: RequestTag) : GatewayInterceptor {

    /**
     * Builds an OkHttp request from the gateway request, runs it on the calling thread and copies
     * status, headers and body into a NetworkResponse.
     */
    override fun intercept2(chain: RealNetworkInterceptorChain): NetworkResponse {
        GatewayLogger.debug("SendRequestInterceptor", "[intercept] start request.")
        val request = chain.request
        // interceptor在处理process的时候需要传入 request processor进行赋值操作
        val processor = requestProcessor as OkHttpRequestProcessor
        val method = request.method
        val queryParams = request.queryParams
        val headers = request.headers
        var requestBody: RequestBody? = null
        val body = request.body
        // toHttpUrl throws IllegalArgumentException on a malformed URL, so the call fails before
        // anything is sent.
        var url = request.url.toHttpUrl()

        if (!queryParams.isNullOrEmpty()) {
            val builder = url.newBuilder()
            queryParams.forEach { (paramKey, paramValue) ->
                if (!paramKey.isNullOrEmpty() && !paramValue.isNullOrEmpty()) {
                    builder.addQueryParameter(paramKey, paramValue)
                }
            }
            url = builder.build()
            // Storing the merged URL back means the request object records the address that is
            // actually sent.
            request.url = url.toString()
        }

        if (body != null) {
            // The string in body.b is used as the media type and the bytes in body.a as the
            // payload. A body whose type string is null is rejected with IllegalArgumentException.
            val contentType =
                (body.b as String?) ?: throw IllegalArgumentException("contentType of request body can't be null")

            requestBody = (body.a as ByteArray).toRequestBody(contentType.toMediaType())
        }
        // OkHttp's method() throws if GET or HEAD carries a body, or if POST, PUT or PATCH has
        // none, so a method and body mismatch fails here.
        val requestBuilder = okhttp3.Request.Builder()
            .url(url)
            .method(
                method,
                requestBody
            )
        if (!headers.isNullOrEmpty()) {
            // headers() replaces every header on the builder with the gateway map.
            requestBuilder.headers(headers.toHeaders())
        }
        val call = processor.client.newCall(requestBuilder.build())
        // The call is assigned under the processor's monitor before execute(), so any thread that
        // synchronizes on the processor sees the current call.
        synchronized(processor) {
            processor.call = call
        }
        val response = call.execute()
        val responseBuilder = NetworkResponse.Builder()
        // The protocol name, such as http/1.1 or h2, is stored as requestId.
        responseBuilder.requestId = response.protocol.toString()
        responseBuilder.statusCode = response.code
        responseBuilder.message = response.message
        val responseHeaders = response.headers
        if (responseHeaders.size > 0) {
            val headerNames = responseHeaders.names()
            // OkHttp's Headers.get returns the last value for a repeated name, so a multi-valued
            // response header keeps only one value here.
            for (name in headerNames) {
                if (!name.isNullOrEmpty()) {
                    val value = responseHeaders[name]
                    responseBuilder.putHeader(name, value)
                }
            }
        }
        if (response.body != null) {
            // The whole body is read into memory through LoggingResponseBody.bytes(). The content
            // type string and its charset are both null when the server sends no Content-Type.
            val loggingResponseBody = LoggingResponseBody(response.body!!)
            val mediaType = response.body!!.contentType()
            responseBuilder.body = ResponseBody2(
                loggingResponseBody.bytes(),
                mediaType?.toString(),
                mediaType?.charset()
            )
        }

        val gatewayResponse = NetworkResponse(responseBuilder)
        GatewayLogger.debug("SendRequestInterceptor", "[intercept] end request.")
        return gatewayResponse
    }
}
