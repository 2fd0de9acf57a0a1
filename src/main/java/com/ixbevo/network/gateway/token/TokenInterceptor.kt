/*
 * Attaches an auth token to outgoing gateway requests and retries once with a renewed token when
 * the response's result code asks for it. Form fields are first copied into headers. The path and
 * headers then decide whether a token is needed at all: open API paths, guest mode with no cached
 * token, and force-auth "0" all skip auth. Otherwise the token comes either from the cached
 * refresh token or from AuthCenter.auth(), is stored as the request label, and the request
 * proceeds. When auth yields no usable token, the request is answered by a locally built response
 * from buildTokenErrorResponse.
 */
package com.ixbevo.network.gateway.token

import com.google.gson.JsonObject
import com.ixbevo.network.gateway.NoRefreshTokenPathConfig
import com.ixbevo.network.gateway.api.InterceptType
import com.ixbevo.network.gateway.interceptor.GatewayInterceptor
import com.ixbevo.network.gateway.internal.RequestConfig
import com.ixbevo.network.gateway.internal.NetworkResponse
import com.ixbevo.network.gateway.internal.RealNetworkInterceptorChain
import com.ixbevo.network.gateway.internal.ResponseBody2
import com.ixbevo.network.gateway.util.GatewayLogger
import com.ixbevo.network.gateway.util.GsonUtils2
import okhttp3.Protocol

class TokenInterceptor : GatewayInterceptor {
    override fun intercept2(chain: RealNetworkInterceptorChain): NetworkResponse {
        val originRequest = chain.request
        val routeTag = originRequest.tag
        val gatewayConfig = originRequest.gatewayContext
        GatewayLogger.info("NetLog", "processors' headers size: " + originRequest.headers.size)
        // A form field becomes a header only when no header with that key exists, so an explicit
        // header wins over a same-named form field.
        for ((key, value) in originRequest.formFields) {
            GatewayLogger.info("NetLog", "handle former request headers param $key: $value")
            if (!originRequest.headers.containsKey(key)) {
                originRequest.putHeader(key, value)
            }
        }
        GatewayLogger.info("NetLog", "after processors' headers size: " + originRequest.headers.size)
        val baseUrl = originRequest.baseUrl
        if (baseUrl in com.ixbevo.network.gateway.ApiPathRegistry.openApiPaths) {
            GatewayLogger.info("NetLog", "$baseUrl@$routeTag not need token.")
            return chain.proceed(originRequest)
        } else if (originRequest.getHeader("guest-mode") == "1") {
            GatewayLogger.info("NetLog", "$baseUrl@$routeTag guest mode not force need token.")
            // In guest mode, auth goes ahead only when a token is already cached; with none, the
            // request is sent without one.
            if (AuthCenter.instance.cachedTokenInfo == null) {
                return chain.proceed(originRequest)
            }
        } else if (originRequest.getHeader("force-auth") == "0") {
            GatewayLogger.info("NetLog", "$baseUrl@$routeTag force-auth 0 no need token.")
            return chain.proceed(originRequest)
        }
        GatewayLogger.info("NetLog", "$baseUrl@$routeTag need token.")
        val authCenter = AuthCenter.instance

        val headers = originRequest.headers
        val needForceFreshToken = headers.containsKey("force_refresh_token") && headers["force_refresh_token"] == "1"
        GatewayLogger.info("NetLog", "needForceFreshToken force_refresh_token = " + headers["force_refresh_token"])
        // The cached refresh token is sent directly only when force_refresh_token is "1" and a
        // non-empty one exists; otherwise this falls back to a normal auth() call.
        val response = if (needForceFreshToken && !authCenter.cachedTokenInfo?.refreshToken.isNullOrEmpty()) {
            GatewayLogger.info("NetLog", "$baseUrl auth with forceFreshToken")
            chain.proceed(originRequest.withAuthToken(authCenter.cachedTokenInfo?.refreshToken ?: ""))
        } else {
            GatewayLogger.info("NetLog", "$baseUrl@$routeTag start auth.")
            val result = authCenter.auth()
            GatewayLogger.info("NetLog", "$baseUrl@$routeTag end auth, result = $result")
            val tokenInfo = result.tokenInfo
            // With no token info the request is never sent, and the caller receives the synthetic
            // error response instead.
            if (tokenInfo == null) {
                GatewayLogger.info("NetLog", "Token is null.")
                return originRequest.buildTokenErrorResponse(result)
            }
            chain.proceed(originRequest.withAuthToken(tokenInfo.accessToken ?: ""))
        }
        GatewayLogger.info("NetLog", baseUrl + "@" + routeTag + " resp.businessCode = " + response.resultCode)
        val isNoRefreshTokenApi =
            NoRefreshTokenPathConfig.noRefreshTokenPaths
                .contains(originRequest.baseUrl)
        GatewayLogger.debug("isNoRefreshTokenApi", "isNoRefreshTokenApi " + originRequest.baseUrl + ": " + isNoRefreshTokenApi)
        // Because && binds tighter than ||, this reads as (path not excluded and code 100025) or
        // (forced refresh and code 100026); for example, a forced request on an excluded path that
        // returns 100026 still retries.
        return if (!isNoRefreshTokenApi && response.resultCode == 100025 || needForceFreshToken && response.resultCode == 100026) {
            GatewayLogger.info("NetLog", "$baseUrl@$routeTag need auth again, businessCode: ${response.resultCode}.")
            // The retry mirrors the first attempt: forced requests get a new refresh token and
            // send it, while others force a full auth and send the access token. Only one retry is
            // made, and its response is returned as is.
            var result = if (needForceFreshToken) {
                authCenter.forceRefreshToken()
            } else {
                authCenter.auth(force = true)
            }
            GatewayLogger.info("NetLog", "$baseUrl@$routeTag auth again end, result = $result")
            if (result.isSuccess) {
                chain.proceed(originRequest.withAuthToken(if (needForceFreshToken) result.tokenInfo?.refreshToken ?: "" else result.tokenInfo?.accessToken ?: ""))
            } else {
                originRequest.buildTokenErrorResponse(result)
            }
        } else response
    }

    /**
     * Returns a config rebuilt from this one with label set to the given token, which is how the
     * token travels down the chain.
     */
    private fun RequestConfig.withAuthToken(authToken: String): RequestConfig = RequestConfig.Builder(this).apply { label = authToken }.build()

    /**
     * Reports the auth failure as an HTTP 200 response whose resultCode, X-Resp-Code header and
     * GatewayResponse all carry the auth result's code. Callers therefore see it as a business
     * result rather than a transport error.
     */
    private fun RequestConfig.buildTokenErrorResponse(result: AuthResult): NetworkResponse {
        val code = result.code
        val msg = result.msg
        val resp = NetworkResponse.Builder().apply {
            resultCode = code
            contentType = msg
            errorMessage = result.errorData
            request = this@buildTokenErrorResponse
            statusCode = 200
            protocol = Protocol.HTTP_2.toString()
            putHeader("X-Resp-Code", code.toString())
            response = com.ixbevo.network.gateway.api.GatewayResponse(code, msg, result.errorData, null, 0L)
        }
        GatewayLogger.info("NetLog", "tokenErrorResponse requestInterceptorType: ${InterceptType.GATEWAY_V2_API_RN}, code: $code")
        if (this.interceptorType == InterceptType.GATEWAY_V2_API_RN) {
            // if error, replace response body
            if (result.isRetryableError) {
                GatewayLogger.info("NetLog", "start processTokenErrorLoginRejectResponseBodyForRN")
                val dataJson = JsonObject()
                dataJson.addProperty("code", result.code)
                dataJson.addProperty("msg", result.msg)
                // errorData is nested as a JSON object when it parses as one; if parsing throws,
                // it is added as a plain string instead.
                try {
                    dataJson.add("data", GsonUtils2.getGson().fromJson(result.errorData, JsonObject::class.java))
                } catch (t: Exception) {
                    dataJson.addProperty("data", result.errorData)
                }
                val bodyBytes = dataJson.toString().toByteArray()
                resp.body = ResponseBody2(bodyBytes, "application/json", null)
            }
        }
        return resp.build()
    }
}
