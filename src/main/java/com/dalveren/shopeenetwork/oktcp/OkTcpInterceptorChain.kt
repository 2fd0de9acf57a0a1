/*
 * Presents the library's ChainState as a common InterceptedResponse. The packet is the converted
 * result, or null while there is none, and the connection wraps the chain's request in a
 * RequestChainAdapter.
 */
package com.dalveren.shopeenetwork.oktcp

import com.ixtefen.oktcp.internal.ChainState
import com.dalveren.shopeenetwork.common.tcp.RequestInterceptor
import com.dalveren.shopeenetwork.common.tcp.TcpResponse

internal class OkTcpInterceptorChain(
    val chain: ChainState
) : RequestInterceptor.InterceptedResponse {
    override fun getPacket(): TcpResponse? {
        return chain.result?.toTcpResponse()
    }

    override fun getConnection(): RequestChainAdapter? {
        return chain.chainRequest?.run(::RequestChainAdapter)
    }
}
