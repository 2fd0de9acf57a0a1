/*
 * Adds an extra cookie to outgoing gateway requests on internal builds. The name and value come
 * from NetworkUtils2 methods called by reflection, joined as name=value and merged into the cookie
 * header. Any failure there is logged and swallowed, so chain.proceed is always reached.
 */
package com.ixbevo.basesdk.interceptor

import text.LogHelper
import com.dalveren.app.network.http.util.NetworkUtils2
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.constant.AppEdition
import java.io.IOException
import java.lang.reflect.Method

class HostAppCookieInterceptor : com.ixbevo.network.gateway.api.Interceptor2 {
    @Throws(IOException::class)
    override fun intercept(chain: com.ixbevo.network.gateway.internal.RealInterceptorChain2): com.ixbevo.network.gateway.api.GatewayResponse<*> {
        var gatewayRequest = chain.request

        LogHelper.logDebug("SppPfbCookie", "HostAppCookieInterceptor start---->")

        //获取当前环境
        val currentEnvironment: AppEdition = DalneZo.environment

        // Other builds forward the original request unchanged.
        if (DalneZo.appInfoProvider.applicationInfo.isInternalBuild) {
            var headers = gatewayRequest.headers
            if (headers == null) {
                headers = java.util.HashMap()
            }
            try {
                // Look up the host app's cookie name and cookie value getters
                val getRNEnvCookieNameMethod: Method = NetworkUtils2::class.java.getMethod("getRNEnvironmentCookieName")
                // getMethod plus invoke(null) reach only public static methods. A missing method,
                // or a null or non-String result from the casts below, throws into the catch
                // below.
                val getRNEnvConfigMethod: Method = NetworkUtils2::class.java.getMethod("d")

                // Step 1: get cookie name
                val pfbCookieName = getRNEnvCookieNameMethod.invoke(null) as String

                // Step 2: get cookie value
                val pfbCookieValue = getRNEnvConfigMethod.invoke(null) as String

                // Step 3: create cookie str to save in gatewayRequest header
                val pfbCookie = "$pfbCookieName=$pfbCookieValue"

                // Step 4: set cookie to gatewayRequest header
                if (headers.containsKey("cookie")) {
                    // An existing cookie header keeps its pairs and gains the new one after "; ",
                    // e.g. "a=1" plus "n=v" gives "a=1; n=v".
                    headers["cookie"] = headers["cookie"] + "; " + pfbCookie
                } else {
                    headers["cookie"] = pfbCookie
                }
                LogHelper.logDebug("SppPfbCookie", "HostAppCookieInterceptor pfbCookie=$pfbCookie")
            } catch (e: Exception) {
                //如果出现异常，不能阻止网络请求
                LogHelper.logErrorWithCause("SppPfbCookie", "setPfbCookie failed.", e)
            }
            // The request is rebuilt with the headers map even when the cookie step failed.
            val builder: com.ixbevo.network.gateway.api.GatewayRequest.Builder<*> = com.ixbevo.network.gateway.api.GatewayRequest.Builder<Any?>(gatewayRequest as com.ixbevo.network.gateway.api.GatewayRequest<Any?>)
            builder.setHeaders(headers)
            gatewayRequest = builder.build()
        }

        return chain.proceed(gatewayRequest)
    }
}
