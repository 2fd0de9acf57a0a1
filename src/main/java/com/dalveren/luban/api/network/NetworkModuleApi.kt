/*
 * Declares the network module's contract. It hands out interceptors for OkHttp and for OkTcp
 * request and push traffic, and accepts NetInfo records for reporting.
 */
package com.dalveren.luban.api.network

import com.ixtefen.oktcp.OkTcpInterceptor
import com.ixtefen.oktcp.OkTcpPushInterceptor
import com.dalveren.luban.api.network.okhttp.data.NetInfo
import okhttp3.Interceptor

interface NetworkModuleApi {
    fun okhttpInterceptor(): Interceptor
    fun oktcpInterceptor(): OkTcpInterceptor
    fun oktcpPushInterceptor(): OkTcpPushInterceptor
    fun reportHttpData(netInfo: NetInfo)
    fun reportHttpData(netInfo: NetInfo, isImmediate: Boolean)
    fun reportNetworkData(netInfo: NetInfo, isImmediate: Boolean)
}
