/*
 * Implements NetworkModuleApi by building a new interceptor instance on each getter call and
 * ignoring every NetInfo report passed to it.
 */
package com.dalveren.luban.api.network

import com.ixtefen.oktcp.OkTcpInterceptor
import com.ixtefen.oktcp.OkTcpPushInterceptor
import com.dalveren.luban.api.network.okhttp.data.NetInfo
import com.dalveren.luban.api.network.okhttp.interceptor.OkHttpInterceptorNoop
import com.dalveren.luban.api.network.tcp.interceptor.OkTcpInterceptorNoop
import com.dalveren.luban.api.network.tcp.interceptor.OkTcpPushInterceptorNoop
import okhttp3.Interceptor

class NetworkModuleApiImpl : NetworkModuleApi {
    /**
     * Each call builds a new object, so two calls return distinct instances.
     */
    override fun okhttpInterceptor(): Interceptor = OkHttpInterceptorNoop()
    override fun oktcpInterceptor(): OkTcpInterceptor = OkTcpInterceptorNoop()
    override fun oktcpPushInterceptor(): OkTcpPushInterceptor = OkTcpPushInterceptorNoop()
    /**
     * The parameter is named info here but netInfo in the interface. Kotlin resolves named
     * arguments by the static type, so calls through this class use info and calls through the
     * interface use netInfo.
     */
    override fun reportHttpData(info: NetInfo) {

    }

    override fun reportHttpData(info: NetInfo, isImmediate: Boolean) {

    }

    override fun reportNetworkData(info: NetInfo, isImmediate: Boolean) {

    }
}
