/*
 * Lets a common TcpInterceptor read a library response. getResponse asks the CompositeLoader for
 * its response on each call and converts it with toTcpResponse, which throws if the payload is not
 * a WrapperOkTcpPacket.
 */
package com.dalveren.shopeenetwork.oktcp

import com.ixtefen.oktcp.internal.CompositeLoader
import com.dalveren.shopeenetwork.common.tcp.TcpInterceptor
import com.dalveren.shopeenetwork.common.tcp.TcpResponse

internal class ResponseChainAdapter(
    private val chain: CompositeLoader
) : TcpInterceptor.ResponseSource {
    override fun getResponse(): TcpResponse {
        return chain.response().toTcpResponse()
    }
}
