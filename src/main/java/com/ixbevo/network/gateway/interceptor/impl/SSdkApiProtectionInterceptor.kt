/*
 * Adds anti-abuse headers to each request that has a URL and is not a multipart form, then hands
 * the request to the next interceptor. It first marks the request with spp-network-sap-enable,
 * then passes the URL and the raw body bytes to SHPSSDK.requestDefense and copies every returned
 * header onto the request. A failure to get headers does not block the request: an empty result or
 * an exception is logged and reported as a CyberEye flow error metric under the spp_sap label, and
 * the chain continues.
 */
package com.ixbevo.network.gateway.interceptor.impl

import com.google.gson.reflect.TypeToken
import com.dalveren.shpssdk.SHPSSDK
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.network.gateway.api.GatewayManager
import com.ixbevo.network.gateway.interceptor.GatewayInterceptor
import com.ixbevo.network.gateway.internal.NetworkResponse
import com.ixbevo.network.gateway.internal.RealNetworkInterceptorChain
import com.ixbevo.network.gateway.util.GatewayLogger
import com.ixbevo.network.gateway.util.GsonUtils2
import okhttp3.MultipartBody
import okio.Buffer

/**
 * 通过 SHPSSDK 为非表单请求获取并添加 sap 请求头
 */
class SSdkApiProtectionInterceptor : GatewayInterceptor {
    companion object {

        private val HOST_PATTERNS = listOf(
            "^api\\.(gw|is)(\\.[a-z]+)?\\.(airpay|shopeepay|shopee)(\\.in|\\.co|\\.com)?\\.[a-z]+$",
            "^wsa\\.spm(\\.[a-z]+)?(\\.[a-z]+)?\\.(airpay|shopeepay|shopee)(\\.in|\\.co|\\.com)?\\.[a-z]+$",
            "^wsa\\.spba(\\.[a-z]+)?\\.(airpay|shopeepay|shopee)(\\.in|\\.co|\\.com)?\\.[a-z]+$",
        )
    }

    /**
     * sap 域名黑名单
     */
    private val ccmsSapBlackListDomain: List<String> by lazy {
        // Reads a JSON string array from the key-value config; if parsing throws, the blacklist
        // falls back to an empty list. The lazy delegate parses it once per interceptor instance,
        // on first access.
        val domains =
            GatewayManager.instance.globalConfig.keyValueStore.getString("sap_domain_blacklist", null)
        try {
            GsonUtils2.getGson().fromJson<List<String>>(domains, object : TypeToken<List<String>>() {}.type)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * sap 路径黑名单
     */
    private val ccmsSapBlackListPath: List<String> by lazy {
        val paths =
            GatewayManager.instance.globalConfig.keyValueStore.getString("sap_path_blacklist", null)
        try {
            GsonUtils2.getGson().fromJson<List<String>>(paths, object : TypeToken<List<String>>() {}.type)
        } catch (e: Exception) {
            emptyList()
        }
    }

    override fun intercept2(chain: RealNetworkInterceptorChain): NetworkResponse {
        val request = chain.request
        // Without a URL there is nothing to protect, so the request passes through unchanged.
        if (request.url == null) {
            return chain.proceed(request)
        }

        // 表单也放过，包含 MultipartBody.FORM
        if ((request.body?.b as String?)?.contains(MultipartBody.FORM.toString()) == true
            || request.getHeader("content-type")
                ?.contains(MultipartBody.FORM.toString()) == true
        ) {
            return chain.proceed(request)
        }
        // The flag is set before the SDK call, so it stays on the request even when header
        // generation fails below.
        request.putHeader("spp-network-sap-enable", "1")
        try {
            val sdk = SHPSSDK.getInstance()
            val url = request.url
            // 请求体拷贝到 Buffer 中，读取失败时按无请求体处理
            val buffer = try {
                (request.body?.a as ByteArray?)?.let { bytes -> Buffer().use { it.write(bytes) } }
            } catch (e: Exception) {
                null
            }
            // requestDefense receives the full URL and the body bytes, or null when there is no
            // body or reading it failed. It returns a header map that may be null or empty.
            val newSapHeaders =
                sdk.requestDefense(url, buffer?.readByteArray())
            GatewayLogger.info(
                "SSdkApiProtectionInterceptor",
                "request url: ${request.url}, get newSapHeaders: ${newSapHeaders}"
            )
            // A null or empty result is reported as error 90001 but the request still proceeds.
            // The loop below then adds nothing, because orEmpty turns null into an empty map.
            if (newSapHeaders == null || newSapHeaders.isEmpty()) {
                GatewayLogger.error(
                    "SSdkApiProtectionInterceptor",
                    "request url: ${request.url}, get newSapHeaders empty"
                )
                CyberEyeManager.reportMetric(MetricFactory.flowErrorTotal(90001, LabelMap(), "spp_sap", null))
            }
            // Each returned key and value is written with putHeader in map iteration order.
            for ((key, value) in newSapHeaders.orEmpty()) {
                request.putHeader(key, value)
            }
        } catch (e: Exception) {
            GatewayLogger.error(
                "SSdkApiProtectionInterceptor",
                "request url: ${request.url}, get newSapHeaders error: $e"
            )
            GatewayLogger.error("SSdkApiProtectionInterceptor", e.message)
            // Any exception from the SDK, the logging or the header copy is reported as 90002. The
            // request then continues with only the headers set up to that point.
            CyberEyeManager.reportMetric(MetricFactory.flowErrorTotal(90002, LabelMap(), "spp_sap", null))
        }
        return chain.proceed(request)
    }
}
