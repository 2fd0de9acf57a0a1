/*
 * Logs each request and its response around the call to the rest of the network chain. Logging is
 * skipped when a global config flag turns it off or when the request is a PB API call.
 * PrivacyApiChecker decides how much is written: for a privacy url the request log holds only the
 * url and the response log only the response-code header, while other urls get every header and
 * both bodies. Each logging step sits in a catch-all block, so only the proceed calls can throw.
 */
package com.ixbevo.network.gateway.interceptor.impl

import com.ixbevo.network.gateway.api.GatewayManager
import com.ixbevo.network.gateway.api.InterceptType
import com.ixbevo.network.gateway.interceptor.GatewayInterceptor
import com.ixbevo.network.gateway.internal.NetworkResponse
import com.ixbevo.network.gateway.internal.RealNetworkInterceptorChain
import com.ixbevo.network.gateway.util.GatewayLogger
import java.io.IOException

class NetLogInterceptor : GatewayInterceptor {

    companion object {
        /**
         * The names are lowercased, and formatHeaders compares keys exactly, so only a header key
         * spelled in lowercase matches.
         */
        private val respCodeHeaders = setOf("X-Resp-Code").map { it.lowercase() }.toSet()

        /**
         * Renders each whitelisted entry as a "key: value" line. An empty map gives a fixed
         * message, and passing the map's own keys as the whitelist prints every entry.
         */
        private fun formatHeaders(
            headers: MutableMap<String, String>,
            whiteList: Set<String>,
        ): String {
            if (headers.isEmpty()) {
                return "Header is Empty\n"
            }
            val sb = StringBuilder()
            for ((key, value) in headers) {
                if (!whiteList.contains(key)) {
                    continue
                }
                sb.append("$key: $value\n")
            }
            return sb.toString()
        }
    }

    @Throws(IOException::class)
    override fun intercept2(chain: RealNetworkInterceptorChain): NetworkResponse {
        val request = chain.request
        try {
            // The flag defaults to true; if reading it throws, the exception is ignored and
            // logging goes ahead.
            val enableLog = GatewayManager.getGlobalConfig().getBoolean("spp_gateway_request_login_enable", true)
            if (!enableLog) {
                return chain.proceed(request)
            }
        } catch (e: Exception) {

        }
        if (request.interceptorType === InterceptType.PB_API) {
            return chain.proceed(request)
        }

        // request
        try {
            val logMsg = StringBuilder()
            val isPrivacyApi = PrivacyApiChecker.isPrivacyApi(request.url)
            logMsg.append("SpGateway Request@${request.requestId} url: ${request.url}\n")
            if (isPrivacyApi) {
                GatewayLogger.info("NetLog", logMsg.toString())
            } else {
                logMsg.append("---- Header Start ----\n")
                logMsg.append(
                    formatHeaders(
                        request.headers!!,
                        whiteList = request.headers!!.keys
                    )
                )
                logMsg.append("---- Header End ----\n")
                //body
                logMsg.append("---- Body Start ----\n")
                val body = request.body
                if (body == null) {
                    logMsg.append("body is empty")
                } else {
                    // The request body's a is cast to ByteArray and decoded as UTF-8; a failed
                    // cast is swallowed by the catch below and the request log is dropped.
                    val bodyData = body.a as ByteArray
                    logMsg.append(String(bodyData))
                }
                logMsg.append("\n---- Body End ----\n")
                GatewayLogger.info("NetLog", logMsg.toString())
            }
        } catch (t: Throwable) {
        }


        // This call sits outside any try block, so failures from later interceptors reach the
        // caller unchanged.
        val gatewayResponse = chain.proceed(request)
        // response
        try {
            val logMsg = StringBuilder()
            val isPrivacyApi = PrivacyApiChecker.isPrivacyApi(request.url)
            logMsg.append("SpGateway Response@${request.requestId} url: ${request.url}\n")
            if (isPrivacyApi) {
                logMsg.append("---- Header Start ----\n")
                logMsg.append(
                    formatHeaders(
                        gatewayResponse.headers!!,
                        whiteList = respCodeHeaders
                    )
                )
                logMsg.append("---- Header End ----\n")
                GatewayLogger.info("NetLog", logMsg.toString())
            } else {
                logMsg.append("statusCode: ${gatewayResponse.statusCode}\n")
                logMsg.append("---- Header Start ----\n")
                logMsg.append(
                    formatHeaders(
                        gatewayResponse.headers!!,
                        whiteList = gatewayResponse.headers!!.keys
                    )
                )
                logMsg.append("---- Header End ----\n")
                //body
                logMsg.append("---- Body Start ----\n")
                val body = gatewayResponse.body
                if (body == null) {
                    logMsg.append("body is empty")
                } else {
                    // The whole response body is read into memory and decoded as UTF-8 for the
                    // log.
                    val bodyData = body.bytes
                    logMsg.append(String(bodyData))
                }
                logMsg.append("\n---- Body End ----\n")
                GatewayLogger.info("NetLog", logMsg.toString())
            }

        } catch (t: Throwable) {

        }
        return gatewayResponse
    }
}
