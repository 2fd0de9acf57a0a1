/*
 * Runs the common request interceptors from tcpConfig inside the OkTcp call pipeline. In each
 * direction the library chain is wrapped in an adapter and passed through every interceptor in
 * list order, each one receiving the previous one's result. The final result is then unwrapped
 * back to the library type.
 */
package com.dalveren.shopeenetwork.oktcp

import com.ixtefen.oktcp.OkTcpInterceptor
import com.ixtefen.oktcp.internal.ChainRequest
import com.ixtefen.oktcp.internal.ChainState
import com.dalveren.shopeenetwork.common.LoggingConfig
import com.dalveren.shopeenetwork.common.tcp.RequestInterceptor
import com.dalveren.shopeenetwork.common.tcp.TcpConfig

internal class OkTcpInterceptors(
    private val loggingConfig: LoggingConfig,
    private val tcpConfig: TcpConfig
) : OkTcpInterceptor {
    override fun interceptRequest(chain: ChainRequest): ChainRequest? {
        // The cast widens the value to the nullable interface, so an interceptor can return null
        // or a different InterceptedRequest.
        var request = chain.run(::RequestChainAdapter) as RequestInterceptor.InterceptedRequest?
        if (loggingConfig.enabled) {
            loggingConfig.logger.logDebug("Running request interceptors")
            loggingConfig.logger.logInfo("Converted oktcp request chain $chain to tcp request chain $request")
        }
        // i only numbers the log lines, counting from 1.
        var i = 0
        tcpConfig.interceptors.forEach {
            i += 1
            if (loggingConfig.enabled) {
                loggingConfig.logger.logDebug("Running request interceptor $i")
                loggingConfig.logger.logInfo("Running request interceptor $i $it")
            }
            request = it.interceptRequest(request)
        }
        if (loggingConfig.enabled) {
            loggingConfig.logger.logDebug("Running request interceptors, done.")
        }
        // Only a RequestChainAdapter can be turned back into a ChainRequest. If the last
        // interceptor returned null or its own InterceptedRequest, null goes back to the library.
        val converted = (request as? RequestChainAdapter)?.chain
        if (loggingConfig.enabled) {
            loggingConfig.logger.logInfo("Converted tcp request chain $request back to oktcp request chain $converted")
        }
        return converted
    }

    override fun interceptResponse(chain: ChainState): ChainState? {
        var response = chain.run(::OkTcpInterceptorChain) as RequestInterceptor.InterceptedResponse?
        if (loggingConfig.enabled) {
            loggingConfig.logger.logDebug("Running response interceptors")
            loggingConfig.logger.logInfo("Converted oktcp response chain $chain to tcp response chain $response")
        }
        var i = 0
        // The same interceptors list as for requests is iterated here, so each RequestInterceptor
        // sees both directions of a call.
        tcpConfig.interceptors.forEach {
            i += 1
            if (loggingConfig.enabled) {
                loggingConfig.logger.logDebug("Running response interceptor $i")
                loggingConfig.logger.logInfo("Running response interceptor $i $it")
            }
            response = it.interceptResponse(response)
        }
        if (loggingConfig.enabled) {
            loggingConfig.logger.logDebug("Running response interceptors, done.")
        }
        // As with requests, only an OkTcpInterceptorChain result survives the conversion; any
        // other InterceptedResponse, or null, yields null.
        val converted = (response as? OkTcpInterceptorChain)?.chain
        if (loggingConfig.enabled) {
            loggingConfig.logger.logInfo("Converted tcp response chain $response back to oktcp response chain $converted")
        }
        return converted
    }
}
