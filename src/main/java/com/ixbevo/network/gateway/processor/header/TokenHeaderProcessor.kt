/*
 * Reads the business code from the "X-Resp-Code" response header and supplies no message, server
 * time or error message (null or -1). On the request side it writes the token, the cookie and an
 * intercept flag straight into the request's own header map.
 */
package com.ixbevo.network.gateway.processor.header

import android.text.TextUtils
import com.ixbevo.network.gateway.internal.NetworkResponse
import com.ixbevo.network.gateway.internal.RequestConfig
import com.ixbevo.network.gateway.util.GatewayLogger
import com.ixbevo.network.gateway.util.HeadersUtils

class TokenHeaderProcessor : HeaderProcessor {


    override fun getBusinessCode(response: NetworkResponse): Int {
        try {
            val responseCode = response.getHeader("X-Resp-Code")
            if (!TextUtils.isEmpty(responseCode)) {
                // A non-numeric value such as "abc" makes parseInt throw. The catch logs it and
                // the method falls through to 0.
                return Integer.parseInt(responseCode)
            }
        } catch (e: Exception) {
            GatewayLogger.warn("TokenHeaderProcessor", "can't get business code from header")
        }

        // 0 is returned both when the header is missing or empty and when it fails to parse.
        return 0
    }

    override fun getMessage(response: NetworkResponse): String? = null

    override fun getServerTime(response: NetworkResponse): Long = -1


    override fun getServerTimeMillis(response: NetworkResponse): Long = -1

    override fun getErrorMessage(response: NetworkResponse): String? = null

    override fun buildHeaders(request: RequestConfig): HashMap<String, Any> {
        val requestHeaderMap = HashMap<String, Any>()

        val requestHeaders = request.headers
        val token = request.label

        // The token value itself is never logged, only "******" when one is present.
        GatewayLogger.debug("TokenHeaderProcessor",
            "[generateRequestHeaders] 仅添加token --> " + (if (TextUtils.isEmpty(token)) "" else "******"))

        // The token is taken from the request label. An empty label leaves any existing X-Token
        // header untouched.
        if (!TextUtils.isEmpty(token)) {
            HeadersUtils.overwriteHeader("X-Token", token, requestHeaders)
        }

        // A missing cookie becomes "", so X-Cookie is only written when the gateway context holds
        // a non-empty cookie value.
        val xCookie = request.gatewayContext.cookie?.value ?: ""
        if (!TextUtils.isEmpty(xCookie)) {
            HeadersUtils.overwriteHeader("X-Cookie", xCookie, requestHeaders)
        }

        // Set on every request, replacing any value already stored under this exact key.
        requestHeaders["sppsdk-intercept"] = "true"

        // Headers are written into the request's own header map; the returned map stays empty.
        return requestHeaderMap
    }

}
