/*
 * Handles OkTcp push interception by logging one verbose line and returning the received loader
 * object itself, leaving pushes untouched.
 */
package com.dalveren.luban.api.network.tcp.interceptor

import com.ixtefen.oktcp.OkTcpPushInterceptor
import com.ixtefen.oktcp.internal.CompositeLoader
import com.dalveren.luban.base.logger.LLog

class OkTcpPushInterceptorNoop : OkTcpPushInterceptor{
    override fun interceptPush(p0: CompositeLoader): CompositeLoader {
        LLog.verbose("OkTcpPushInterceptorNoop", "OkTcpPushInterceptorNoop intercept call")
        return p0
    }
}
