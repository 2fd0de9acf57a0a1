/*
 * Adds anti-fraud headers from the SDK to outgoing requests. Multipart form requests pass
 * untouched; every other request gets the "spp-network-sap-enable: 1" header, then its URL and
 * body bytes go to requestDefense and any headers it returns are appended. A null or empty result
 * is logged and reported as flow code 90001, and an exception is logged, tracked and reported as
 * 90002; in both cases the request still proceeds with the flag header.
 */
package com.dalveren.app.network.antifraud

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.shpssdk.SHPSSDK
import com.dalveren.sz.picuploadsdk.Logger2
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response
import okio.Buffer
import java.io.IOException

class ApiProtectionInterceptor : Interceptor {

    fun getName(): String = "SSdkApiProtectionInterceptor"

    companion object {
        private val apiHostPatterns = listOf(
            """^api\.(gw|is)(\.[a-z]+)?\.(airpay|shopeepay|shopee)(\.in|\.co|\.com)?\.[a-z]+$""",
            """^wsa\.spm(\.[a-z]+)?(\.[a-z]+)?\.(airpay|shopeepay|shopee)(\.in|\.co|\.com)?\.[a-z]+$""",
            """^wsa\.spba(\.[a-z]+)?\.(airpay|shopeepay|shopee)(\.in|\.co|\.com)?\.[a-z]+$"""
        )
    }

    private val dynamicDomainBlacklist by lazy {
        ShopeeApplication.getInstance().userComponent.ccmsConfigManager()
            .getListStrConfig("sppsdkshopeepay_network_config", "sap_domain_blacklist", emptyList())
    }

    private val dynamicPathBlacklist by lazy {
        ShopeeApplication.getInstance().userComponent.ccmsConfigManager()
            .getListStrConfig("sppsdkshopeepay_network_config", "sap_path_blacklist", emptyList())
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val originalHttpUrl = originalRequest.url
        
        val requestBody = originalRequest.body
        val subtype = requestBody?.contentType()?.subtype
        // A request with no body has a null subtype, so it takes the protected path.
        if (subtype == MultipartBody.FORM.subtype) {
            return chain.proceed(originalRequest)
        }

        val newRequestBuilder = originalRequest.newBuilder()
        // Added before the SDK call so the flag is sent even when header generation fails.
        newRequestBuilder.addHeader("spp-network-sap-enable", "1")
        
        try {
            val ssdkInstance = SHPSSDK.getInstance()
            val url = originalRequest.url.toString()
            
            // A body that cannot be read is sent to the SDK as no body
            val requestBodyForSSDK = try {
                originalRequest.body?.let { body ->
                    if (body.contentLength() > 0L) {
                        val buffer = Buffer()
                        body.writeTo(buffer)
                        buffer
                    } else {
                        null
                    }
                }
            } catch (ignored: Exception) {
                null
            }
            
            // readByteArray drains the copy buffer; the request keeps its original body object.
            val newSapHeaders = ssdkInstance.requestDefense(url, requestBodyForSSDK?.readByteArray())
            
            // Only reported: the request still goes out, and the loop below does nothing for an
            // empty map.
            if (newSapHeaders == null || newSapHeaders.isEmpty()) {
                Logger2.log("SSdkApiProtectionInterceptor", "request url: ${originalRequest.url}, get newSapHeaders empty")
                FlowReporter.reportFlowResult(
                    90001, 
                    "spp_sap", 
                    null
                )
            }
            
            newSapHeaders?.forEach {
                // addHeader appends, so a returned name that already exists on the request is sent
                // twice.
                newRequestBuilder.addHeader(it.key, it.value)
            }
        } catch (e: Exception) {
            Logger2.log("SSdkApiProtectionInterceptor", "request url: ${originalRequest.url}, get newSapHeaders error: $e")
            AppLogger.logException(e)
            LuBanMgr.getNonFatalTracker().report(e)
            FlowReporter.reportFlowResult(
                90002,
                "spp_sap",
                null
            )
        }
        
        val newRequest = newRequestBuilder.build()
        return chain.proceed(newRequest)
    }
}
