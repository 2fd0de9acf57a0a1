/*
 * Turns a gateway request into a resolved network call and runs it through a second, network-level
 * interceptor chain. intercept first works out the target: a full url is domain-checked and used
 * as is, while a bare path is joined onto an environment endpoint chosen by user-API status and
 * intercept type. It then builds a RequestConfig and lines up the network interceptors in a fixed
 * order, with SendRequestInterceptor last. Finally it starts that chain and returns the
 * GatewayResponse carried inside the NetworkResponse.
 */
package com.ixbevo.network.gateway.interceptor.impl

import android.net.Uri
import com.ixbevo.network.gateway.UserApiPathConfig
import com.ixbevo.network.gateway.api.GatewayResponse
import com.ixbevo.network.gateway.api.InterceptType
import com.ixbevo.network.gateway.api.Interceptor2
import com.ixbevo.network.gateway.interceptor.GatewayInterceptor
import com.ixbevo.network.gateway.interceptor.InterceptorFactory
import com.ixbevo.network.gateway.internal.ChainArgs
import com.ixbevo.network.gateway.internal.RealInterceptorChain2
import com.ixbevo.network.gateway.internal.RealNetworkInterceptorChain
import com.ixbevo.network.gateway.internal.RequestConfig
import com.ixbevo.network.gateway.manager.GatewayBundle
import com.ixbevo.network.gateway.manager.GatewayConfig
import com.ixbevo.network.gateway.util.GatewayLogger
import com.ixbevo.network.gateway.util.JsonUtils
import text.LogHelper
import java.io.IOException

internal class GatewayCall(
    private val gatewayManager: GatewayBundle,
    private val routeConfig: GatewayConfig,
    requestContext: ChainArgs,
) : Interceptor2 {
    /**
     * The ChainArgs argument is stored under the RequestContext type, so ChainArgs has to
     * implement that interface; intercept casts it back to ChainArgs to reach the connection
     * interceptor and the request context.
     */
    private val requestContext: RequestContext = requestContext

    @Throws(IOException::class)
    override fun intercept(chain: RealInterceptorChain2): GatewayResponse<*> {
        val realRequest = chain.request
        val requestBuilder = RequestConfig.Builder(realRequest!!, this.routeConfig)
        // This is a var because a request marked NO_INTERCEPT that has only a path gets a concrete
        // type below; a request with a url keeps its own type.
        var interceptType = realRequest.interceptType
        // A full url takes precedence over the path, and only this branch checks the domain.
        if (!LogHelper.isNullOrEmpty(realRequest.url)) {
            val url = realRequest.url
            // The domain is checked up front, but a failed check is only acted on after the path
            // parse, so the parse log is written even for rejected urls.
            val validDomain = gatewayManager.isValidDomain(url)
            try {
                // Without a path, the url's path becomes the base url. A parse failure is
                // only logged, and the call continues.
                if (LogHelper.isNullOrEmpty(realRequest.path)) {
                    val path = Uri.parse(url).path
                    GatewayLogger.info(
                        "DataParseInterceptor",
                        "parse path from url result: $path",
                    )
                    if (!LogHelper.isNullOrEmpty(path)) {
                        requestBuilder.baseUrl = path
                    }
                }
            } catch (e: Exception) {
                GatewayLogger.warn(
                    "DataParseInterceptor",
                    "parse path from url error: $e",
                )
            }

            // A rejected domain ends the call here with code -8, before any network interceptor
            // runs.
            if (!validDomain) {
                return GatewayResponse(
                    -8,
                    "Domain is invalid.",
                    "",
                    null,
                    System.currentTimeMillis(),
                )
            }
            requestBuilder.url = url
        } else if (!LogHelper.isNullOrEmpty(realRequest.path)) {
            if (interceptType === InterceptType.NO_INTERCEPT) {
                interceptType =
                    if (routeConfig.isPathExist(realRequest.path)) {
                        InterceptType.GATEWAY_V2_API
                    } else {
                        InterceptType.PB_API
                    }
            }
            val path = realRequest.path

            val isUserApi = UserApiPathConfig.isUserApi(path)
            GatewayLogger.debug("UserApiPathConfig", "isUserApi $path: $isUserApi")

            // User API status overrides the intercept type when picking the host; otherwise both
            // V2 gateway types share the V2 url and every other type uses the default url.
            val newUrl = if (isUserApi) {
                this.gatewayManager.getEnvironment().getEndpoints().userApiUrl
            } else {
                if (interceptType === InterceptType.GATEWAY_V2_API ||
                    interceptType === InterceptType.GATEWAY_V2_API_WITH_CUSTOM_INTERCEPTOR_TYPE
                ) {
                    this.gatewayManager.getEnvironment().getEndpoints().gatewayV2Url
                } else {
                    this.gatewayManager.getEnvironment().getEndpoints().defaultUrl
                }
            }
            JsonUtils.requireNonNull(newUrl, "the address can't be null")
            val mUrl: String = newUrl + path
            requestBuilder.url = mUrl
        }

        // When both url and path are empty, no url is set here.
        requestBuilder.interceptorType = interceptType
        val realRequestInfo = requestBuilder.build()
        // The order matters: the optional connection interceptor comes first, then logging, data
        // formatting and the type-specific extras, with SendRequestInterceptor last.
        val interceptorList: MutableList<GatewayInterceptor> = ArrayList()
        val chainArgs = this.requestContext as ChainArgs
        val connectionInterceptor = chainArgs.connectionInterceptor
        if (connectionInterceptor != null) {
            interceptorList.add(connectionInterceptor)
        }

        GatewayLogger.debug(
            "OkHttpCall",
            "requestInterceptorType ------> " + realRequestInfo.interceptorType,
        )
        val extraInterceptors: List<GatewayInterceptor> =
            InterceptorFactory.createInterceptors(realRequestInfo.interceptorType)
        GatewayLogger.debug(
            "OkHttpCall",
            "requestInterceptorType interceptorList  ------> $extraInterceptors",
        )

        interceptorList.add(NetLogInterceptor())
        interceptorList.add(DataFormatInterceptor())

        // Add extra interceptors
        interceptorList.addAll(extraInterceptors)
        interceptorList.add(
            SendRequestInterceptor(
                chainArgs.requestContext
            )
        )

        if (interceptorList.size <= 0) {
            throw IndexOutOfBoundsException("can't get next interceptor, the index is " + 0)
        }
        // Entry 0 is invoked directly, so the chain handed to it is created at index 1.
        val resp = interceptorList[0].intercept2(
            RealNetworkInterceptorChain(
                interceptorList,
                1, realRequestInfo,
            ),
        )
        JsonUtils.requireNonNull(resp, "response can't be null")
        // The caller gets only the GatewayResponse inside the NetworkResponse wrapper, after both
        // have been null-checked.
        val response = resp.response
        JsonUtils.requireNonNull(response, "real response can't be null")
        return response
    }

    /**
     * A marker interface with no members, used only as the declared type of the stored context.
     */
    interface RequestContext {
    }
}
