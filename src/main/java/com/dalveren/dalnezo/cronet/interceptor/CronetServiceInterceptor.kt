/*
 * Hands Cronet-tagged requests to the interceptor of a CronetService found through ServiceRouter,
 * while websocket upgrades and untagged requests proceed as normal. The service interceptor is
 * looked up lazily and cached. When no interceptor is found, the tagged request also proceeds as
 * normal.
 */
package com.dalveren.dalnezo.cronet.interceptor

import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.cronet.service.CronetService
import com.dalveren.cronet.tag.RequestTag
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class CronetServiceInterceptor : Interceptor {

    @Volatile
    var cronetInterceptor: Interceptor? = null
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("Upgrade") == "websocket" || request.tag(RequestTag::class.java) == null) {
            return chain.proceed(chain.request())
        }
        // The lookup runs under the lock and is retried on every tagged request for as long as no
        // interceptor has been found.
        synchronized(this) {
            if (cronetInterceptor == null) {
                cronetInterceptor = ServiceRouter.instance.getService(CronetService::class.java)?.interceptor
            }
        }
        try {
            // The return inside let leaves intercept with the delegate's response.
            cronetInterceptor?.let { return it.intercept(chain) }
        } catch (exception: Exception) {
            // Any failure, IOException included, is rethrown as an IOException whose message is
            // prefixed with Cronet#; the original exception is not attached as the cause.
            throw IOException("Cronet#${exception.message}")
        }
        return chain.proceed(chain.request())
    }

    fun getName(): String {
        return "CronetInterceptor"
    }
}
