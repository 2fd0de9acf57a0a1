/*
 * Splits traffic by tag. A request carrying a RequestTag is handed, with the same chain, to the
 * wrapped interceptor, which then decides how to proceed. Any other request goes on down the chain
 * unchanged.
 */
package com.dalveren.dalnezo.cronet.interceptor

import com.dalveren.cronet.tag.RequestTag
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class CronetDelegatingInterceptor(
    val okHttpNetworkInterceptorDelegate: Interceptor
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        return if (request.tag(RequestTag::class.java) != null) {
            // 如果有RequestTag.class标记，就用NetworkDelegate
            okHttpNetworkInterceptorDelegate.intercept(chain)
        } else {
            chain.proceed(chain.request())
        }
    }

    fun getName(): String {
        return "CronetNetworkDelegateInterceptor"
    }
}
