/*
 * Implements both OkTcp interceptor hooks as pass-throughs: each logs a verbose line and returns
 * the same request or response state object it received, so the chain continues unchanged.
 */
package com.dalveren.luban.api.network.tcp.interceptor

import com.ixtefen.oktcp.OkTcpInterceptor
import com.ixtefen.oktcp.internal.ChainRequest
import com.ixtefen.oktcp.internal.ChainState
import com.dalveren.luban.base.logger.LLog

class OkTcpInterceptorNoop : OkTcpInterceptor {
    override fun interceptRequest(p0: ChainRequest): ChainRequest {
        LLog.verbose("OkTcpInterceptorNoop", "OkTcpInterceptorNoop intercept call")
        return p0
    }

    override fun interceptResponse(p0: ChainState): ChainState {
        LLog.verbose("OkTcpInterceptorNoop", "OkTcpInterceptorNoop intercept call")
        return p0
    }
}
