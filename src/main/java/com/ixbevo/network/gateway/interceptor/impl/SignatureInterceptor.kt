/*
 * Signs qualifying requests with an HMAC-SHA256 over method, path, body and timestamp. The key is
 * picked by the exact baseUrl and by whether the environment id is 4. Every failed precondition
 * passes the request on unchanged: no URL or interceptorType, no body, a non-POST method, a
 * non-JSON content type, a host outside api.gw, no baseUrl, or no key for that path. The timestamp
 * that is signed is the same value sent in X-Timestamp-Ms, so the header and the signature always
 * agree.
 */
package com.ixbevo.network.gateway.interceptor.impl

import android.net.Uri
import android.util.Base64
import com.ixbevo.network.gateway.api.GatewayManager
import com.ixbevo.network.gateway.interceptor.GatewayInterceptor
import com.ixbevo.network.gateway.internal.NetworkResponse
import com.ixbevo.network.gateway.internal.RealNetworkInterceptorChain
import com.ixbevo.network.gateway.util.GatewayLogger
import java.nio.charset.Charset
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * 为 api.gw 域名下 json 格式的 POST 请求添加 X-Signature 签名头
 */
class SignatureInterceptor : GatewayInterceptor {
    companion object {
        /**
         * 非生产环境的 secret key，按接口 path 区分
         */
        private val nonProdSecretKeys: Map<String, String> = mapOf(
            "/base/v1/exchange_sk" to "YOUR_NON_PROD_SECRET_KEY",
        )
        /**
         * 生产环境的 secret key，按接口 path 区分
         */
        private val prodSecretKeys: Map<String, String> = mapOf(
            "/base/v1/exchange_sk" to "YOUR_PROD_SECRET_KEY",
        )
    }
    override fun intercept2(chain: RealNetworkInterceptorChain): NetworkResponse {
        val request = chain.request
        if (request.url == null || request.interceptorType == null) {
            return chain.proceed(request)
        }
        val requestBody = request.body
            ?: // 请求体为空时不做签名
            return chain.proceed(request)
        // A non-POST request with a body is logged as an error but still sent, without a
        // signature.
        if (!"post".equals(request.method, ignoreCase = true)) {
            GatewayLogger.error(
                "SignatureInterceptor",
                "not post. current method=${request.method}"
            )
            return chain.proceed(request)
        }
        // The check is case-insensitive and only looks for the substring, so "Application/JSON;
        // charset=utf-8" matches.
        val contentType = ((requestBody.b as String?) ?: "").lowercase()
        if (!contentType.contains("application/json")) {
            // 只有 json 格式，才开启 验签 INTERCEPTOR
            return chain.proceed(request)
        }
        // Uri.getHost returns null when the URL has no authority part; such requests are not
        // signed.
        val host = Uri.parse(request.url).host
        if (host == null || !host.startsWith("api.gw")) {
            return chain.proceed(request)
        }
        // 走签名流程
        val envManager = GatewayManager.instance.environment
        val currentEnv = envManager.currentEnvironment
        val apiPath = request.baseUrl
            ?: // path 为空 直接返回不做签名
            return chain.proceed(request)
        // 根据环境 选择secretKey，envId 为 4 时使用生产环境的 key
        val secretKey =
            if (currentEnv.envId == 4) prodSecretKeys.get(apiPath) else nonProdSecretKeys.get(
                apiPath
            )


        // A missing or empty key skips signing without logging.
        if (!secretKey.isNullOrEmpty()) {
            if (request.headers == null) {
                request.headers = HashMap()
            }
            // A timestamp set earlier is reused rather than replaced, so a preset value of 123
            // stays and 123 is what gets signed.
            request.headers!!["X-Timestamp-Ms"] =
                request.headers!!["X-Timestamp-Ms"] ?: System.currentTimeMillis().toString()
            val currentTimestamp = request.headers!!["X-Timestamp-Ms"]!!
            // 请求体json string方式
            val requestBodyString: String =
                String(requestBody.a as ByteArray, charset = Charsets.UTF_8)
            // The body is decoded as UTF-8 whatever charset is declared. Example: path
            // /base/v1/exchange_sk, body {"a":1} and time 123 give
            // POST:/base/v1/exchange_sk:{"a":1}:123.
            val payload = String.format(
                "%s:%s:%s:%s",
                "POST",
                apiPath,
                requestBodyString,
                currentTimestamp

            )
            // Mac.getInstance returns a new object on each call, so no MAC state is shared between
            // requests.
            val mac: Mac = Mac.getInstance("HmacSHA256")
            mac.init(
                SecretKeySpec(
                    secretKey.toByteArray(Charset.forName("UTF-8")),
                    "HmacSHA256"
                )
            )

            val signedPayloadData = mac.doFinal(payload.toByteArray(Charset.forName("UTF-8")))
            // The value is single-line Base64 (NO_WRAP): the 32 MAC bytes become 44 characters.
            val hexResult = Base64.encodeToString(signedPayloadData, Base64.NO_WRAP)

            val stringBuilder = StringBuilder()
            stringBuilder.append("generateSignature result=")
                .append(hexResult)
                .append(" method:")
                .append("POST")
                .append(",path:")
                .append(apiPath)
                .append(",requestBody:")
                .append(requestBodyString)
                .append(",time:")
                .append(currentTimestamp)
                .append(",payload:")
                .append(payload)
            GatewayLogger.info(
                "SignatureInterceptor",
                stringBuilder.toString()
            )
            // Any X-Signature already in the map is overwritten.
            request.headers!!["X-Signature"] = hexResult
        }
        return chain.proceed(request)
    }
}
