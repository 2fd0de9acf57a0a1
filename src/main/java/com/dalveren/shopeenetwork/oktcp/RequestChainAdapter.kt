/*
 * Exposes a library ChainRequest as a common InterceptedRequest. The request is converted on each
 * call to request(), and the chain is kept so OkTcpInterceptors can unwrap it afterwards.
 */
package com.dalveren.shopeenetwork.oktcp

import com.ixtefen.oktcp.internal.ChainRequest
import com.dalveren.shopeenetwork.common.tcp.RequestInterceptor
import com.dalveren.shopeenetwork.common.tcp.TcpRequest

internal class RequestChainAdapter(val chain: ChainRequest) : RequestInterceptor.InterceptedRequest {
    override fun request(): TcpRequest = chain.request.toTcpRequest()
}
