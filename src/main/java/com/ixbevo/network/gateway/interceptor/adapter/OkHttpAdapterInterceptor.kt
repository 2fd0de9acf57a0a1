/*
 * Bridges an OkHttp request into a gateway interceptor chain and back. intercept maps the
 * intercept-type header and HTTP method to an InterceptType, copies the URL, method, body and
 * non-empty headers into a RequestConfig, and then runs NetLogInterceptor, the factory
 * interceptors for that type and finally InternalChainAdapter. The adapter rebuilds an OkHttp
 * request from the possibly modified config, sends it through the outer OkHttp chain and wraps the
 * reply as a NetworkResponse. generateOkResponse converts that result to an OkHttp Response; if
 * the conversion throws, the original request is sent through the outer chain instead.
 */
package com.ixbevo.network.gateway.interceptor.adapter

import com.google.gson.JsonObject
import com.dalveren.app.apm.launch.LaunchHelper
import com.ixbevo.network.gateway.api.InterceptType
import com.ixbevo.network.gateway.interceptor.GatewayInterceptor
import com.ixbevo.network.gateway.interceptor.InterceptorFactory
import com.ixbevo.network.gateway.interceptor.impl.NetLogInterceptor
import com.ixbevo.network.gateway.internal.NetworkResponse
import com.ixbevo.network.gateway.internal.RealNetworkInterceptorChain
import com.ixbevo.network.gateway.internal.RequestConfig
import com.ixbevo.network.gateway.internal.ResponseBody2
import com.ixbevo.network.gateway.manager.GatewayConfig
import com.ixbevo.network.gateway.processor.request.OkHttpRequestProcessor
import com.ixbevo.network.gateway.util.GatewayLogger
import com.ixbevo.network.gateway.util.JsonUtils
import java.io.IOException
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.EMPTY_RESPONSE
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Headers.Companion.toHeaders
import retrofit2.adapter.rxjava2.GatewayRequestBody
import text.LogHelper

/**
 * Bridges an OkHttp call into the gateway interceptor chain, then turns the resulting
 * NetworkResponse back into an OkHttp Response.
 */
class OkHttpAdapterInterceptor(private val configManager: GatewayConfig) : Interceptor {
    /**
     * Media type for the synthesized error JSON body, built on first use and reused for every
     * later response.
     */
    private val jsonMediaType by lazy {
        "application/json".toMediaTypeOrNull()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        // A missing header is treated as GATEWAY, which, like any unrecognized value, reaches the
        // else branch and yields GATEWAY_V2_API_RN.
        var intercept_type: String? = originalRequest.header("intercept-type")
        if (intercept_type == null) {
            intercept_type = "GATEWAY"
        }
        // Plain APM chooses by HTTP method, e.g. an APM-tagged PUT maps to APM_GET; the header
        // values are matched case-sensitively.
        val interceptType: InterceptType = when (intercept_type) {
            "APM-GET" -> InterceptType.APM_GET
            "APM" -> {
                if ("POST" == originalRequest.method) {
                    InterceptType.APM_POST
                } else {
                    InterceptType.APM_GET
                }
            }
            "TOKEN" -> InterceptType.TOKEN
            "APM-POST" -> InterceptType.APM_POST
            else -> InterceptType.GATEWAY_V2_API_RN
        }
        val requestConfigBuilder: RequestConfig.Builder = RequestConfig.Builder(configManager)
        requestConfigBuilder.url = originalRequest.url.toString()
        requestConfigBuilder.baseUrl = originalRequest.url.toUrl().path
        requestConfigBuilder.interceptorType = interceptType
        requestConfigBuilder.method = originalRequest.method
        // body and fallbackBody are two separate GatewayRequestBody instances, each built from its
        // own read of the body bytes; the content type is stored in its string form.
        val requestBody = originalRequest.body
        if (requestBody != null) {
            requestConfigBuilder.body =
                GatewayRequestBody(
                    LaunchHelper.readRequestBodyBytes(requestBody),
                    requestBody.contentType().toString()
                )
            requestConfigBuilder.fallbackBody =
                GatewayRequestBody(
                    LaunchHelper.readRequestBodyBytes(requestBody),
                    requestBody.contentType().toString()
                )
        }
        val headers = originalRequest.headers
        if (headers.size > 0) {
            // For a repeated header name only the last value is kept, because headers[name]
            // returns the last one; names whose value is empty are skipped.
            for (name in headers.names()) {
                if (LogHelper.isNullOrEmpty(name)) {
                    continue
                } else {
                    val value = headers[name]
                    if (LogHelper.isNullOrEmpty(name) || LogHelper.isNullOrEmpty(
                            value
                        )
                    ) {
                        continue
                    }
                    requestConfigBuilder.headers[name] = value
                }
            }
        }
        val requestConfig = requestConfigBuilder.build()
        val interceptors: MutableList<GatewayInterceptor> = ArrayList()
        interceptors.add(NetLogInterceptor())
        interceptors.addAll(InterceptorFactory.createInterceptors(interceptType))
        // The adapter is placed last, giving [NetLogInterceptor, factory interceptors...,
        // adapter].
        val allInterceptors: MutableList<GatewayInterceptor> = interceptors.toMutableList().apply {
            add(InternalChainAdapter(chain))
        }
        // The first interceptor is invoked directly, with a chain positioned at index 1, the slot
        // after it; InternalChainAdapter, being last, is the step that performs the network call.
        val gResponse: NetworkResponse = allInterceptors.run {
            if (size <= 0) {
                throw IndexOutOfBoundsException("can't get next interceptor, the index is 0")
            }
            val interceptor = get(0)
            val realChain = RealNetworkInterceptorChain(
                allInterceptors,
                1,
                requestConfig
            )
            interceptor.intercept2(realChain)
        }
        JsonUtils.requireNonNull(gResponse, "response can't be null")

        // 处理 OkHttp Response 的组装
        var realOkHttpResponse: Response? = try {
            // Any exception from the conversion is logged and becomes null, which selects the
            // fallback below.
            gResponse.generateOkResponse(originalRequest)
        } catch (e: Exception) {
            GatewayLogger.error(TAG, "拦截发生错误")
            GatewayLogger.logException(TAG, e)
            null
        }
        // 组装失败时交给原始链继续请求
        if (realOkHttpResponse == null) {
            GatewayLogger.debug(TAG, "realOkHttpResponse = null")
            realOkHttpResponse = chain.proceed(originalRequest)
        } else {
            GatewayLogger.debug(TAG, "拦截成功")
        }
        return realOkHttpResponse
    }


    /**
     * 将内部责任链内部返回的 NetworkResponse 转换成 OkHttp 库的 Response
     */
    @Throws(IOException::class)
    private fun NetworkResponse.generateOkResponse(originalRequest: Request): Response {
        val innerResponseBody: ResponseBody2? = this.body
        val headers = this.headers
        val message = this.message
        // 将内部 Response 转换成 OkHttp 的 Response
        // 协议解析失败时默认使用 HTTP/2
        val protocol: Protocol = try {
            // Protocol.get parses strings such as "http/1.1" or "h2", the same form
            // InternalChainAdapter stores from Protocol.toString().
            Protocol.get(this.protocol)
        } catch (e: Exception) {
            Protocol.HTTP_2
        }
        var responseStatusCode = this.statusCode
        // Negative status codes become 400, e.g. -1 becomes 400; zero and positive values pass
        // through unchanged.
        if (responseStatusCode < 0) {
            responseStatusCode = 400
        }
        GatewayLogger.debug(TAG, "[generateOkRespBodyFromInternalResp] ${originalRequest.url}")
        // The body is chosen in order: a body from the chain is passed through with its content
        // type; otherwise a failed response or nonzero resultCode yields a JSON error body;
        // otherwise the shared empty body is used.
        val okResponseBody = when {
            innerResponseBody != null -> {
                GatewayLogger.info(
                    TAG,
                    "[generateOkRespBodyFromInternalResp] internalRespBody 存在，返回数据"
                )
                val innerContentType = innerResponseBody.contentType
                ResponseBody.create(
                    if (innerContentType != null) innerContentType.toMediaTypeOrNull() else null,
                    innerResponseBody.bytes
                )
            }
            // Reached only without a body; for example, isSuccessful true with resultCode 5 still
            // produces {"code":5,"msg":...,"data":...}.
            !isSuccessful || resultCode != 0 -> {
                val errJsonObject = JsonObject().apply {
                    addProperty("code", resultCode)
                    addProperty("msg", message)
                    addProperty("data", errorMessage)
                }
                GatewayLogger.info(
                    TAG,
                    "[generateOkRespBodyFromInternalResp] 返回了业务错误，组装错误数据 $errJsonObject"
                )
                ResponseBody.create(jsonMediaType, errJsonObject.toString())
            }
            else -> {
                GatewayLogger.info(
                    TAG,
                    "[generateOkRespBodyFromInternalResp] 什么都没有，给个空的数据"
                )
                EMPTY_RESPONSE
            }
        }
        val okResponseBuilder = okhttp3.Response.Builder()
        // Headers from the NetworkResponse are added first, so an X-Resp-Code already among them
        // is removed before the computed one is added, leaving exactly one.
        if (headers != null) for ((key, value) in headers) {
            okResponseBuilder.addHeader(key, value)
        }

        // 添加 resultCode 到 header。
        okResponseBuilder.removeHeader(HEADER_RESPONSE_CODE)
        okResponseBuilder.addHeader(HEADER_RESPONSE_CODE, "$resultCode")
        okResponseBuilder.body(okResponseBody)
        // The response carries the caller's original request, not the one InternalChainAdapter
        // built, so callers see their own URL without any query parameters added later.
        return okResponseBuilder
            .protocol(protocol)
            .code(responseStatusCode)
            .request(originalRequest)
            .message(message ?: "")
            .build()
    }

    /**
     * 适配内置库和 OkHttp 库之间的动作
     */
    private inner class InternalChainAdapter constructor(
        private val realChain: Interceptor.Chain
    ) : GatewayInterceptor {

        /**
         * Final gateway step: rebuilds an OkHttp request from the config as left by earlier
         * interceptors, sends it with realChain.proceed, and copies status, protocol, message,
         * headers and body bytes into a NetworkResponse whose request is that config.
         */
        @Throws(IOException::class)
        override fun intercept2(chain: RealNetworkInterceptorChain): NetworkResponse {
            val urlString: String
            val method: String
            val queryParams: Map<String, String>?
            val headers: Map<String, String>?
            var url: HttpUrl
            val realRequest: Request
            val realResponse: Response
            val realBody: RequestBody?
            val requestConfig = chain.request
            urlString = requestConfig.url
            method = requestConfig.method
            queryParams = requestConfig.queryParams
            headers = requestConfig.headers
            val body = requestConfig.body
            // 处理 URL
            var checkedUrl = urlString.toHttpUrl()
            if (!queryParams.isNullOrEmpty()) {
                val urlBuilder = checkedUrl.newBuilder()
                for ((key, value) in queryParams) {
                    if (LogHelper.isNullOrEmpty(key) || LogHelper.isNullOrEmpty(value)) continue
                    urlBuilder.addQueryParameter(key, value)
                }
                checkedUrl = urlBuilder.build()
                requestConfig.url = checkedUrl.toString()
            }
            url = checkedUrl
            // 处理请求体
            realBody = when {
                body != null -> {
                    // body.a is used as the byte array and body.b as the content-type string; a
                    // null type throws before any request is built.
                    val contentType = body.b as String?
                        ?: throw IllegalArgumentException("contentType of request body can't be null")
                    RequestBody.create(
                        contentType.toMediaType(),
                        body.a as ByteArray
                    )
                }
                else -> {
                    null
                }
            }
            // Request.Builder.method rejects a null body for methods that need one, such as POST,
            // and rejects any body for GET or HEAD.
            val requestBuilder = Request.Builder().url(url).method(method, realBody)
            // 处理请求头
            if (!headers.isNullOrEmpty()) {
                // headers() replaces the builder's headers with the config map, which also carries
                // the intercept-type header copied in intercept when it was non-empty.
                requestBuilder.headers(headers.toHeaders())
            }
            realRequest = requestBuilder.build()
            realResponse = realChain.proceed(realRequest)
            return NetworkResponse.Builder().apply {
                statusCode = realResponse.code
                protocol = realResponse.protocol.toString()
                message = realResponse.message
                realResponse.headers.let { headers ->
                    if (headers.size > 0) {
                        // As in intercept, a repeated response header is reduced to its last
                        // value.
                        for (name in headers.names()) {
                            if (!LogHelper.isNullOrEmpty(name)) {
                                putHeader(name, headers.get(name))
                            }
                        }
                    }
                }
                // The whole body is read into memory through LoggingResponseBody.bytes(), and its
                // content type string and charset are kept so generateOkResponse can rebuild the
                // body.
                realResponse.body?.let {
                    this.body = ResponseBody2(
                        OkHttpRequestProcessor.LoggingResponseBody(it).bytes(),
                        it.contentType()?.toString(),
                        it.contentType()?.charset()
                    )
                }
            }.build().apply { request = requestConfig }
        }
    }

    companion object {
        private const val TAG = "OkHttpAdapterInterceptor"
        /**
         * Header that carries resultCode on every Response built by generateOkResponse.
         */
        private const val HEADER_RESPONSE_CODE = "X-Resp-Code"
    }
}
