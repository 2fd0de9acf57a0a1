/*
 * Combines a TCP connection and an HTTP business context behind one object. Each TCP method is
 * forwarded to tcpClient and each HTTP method to httpClient. Both clients are built once at
 * construction from a NetworkConfigBuilder, so reassigning builder fields afterwards does not
 * change a manager that already exists. The builder starts with default TCP and HTTP configs and a
 * logging config that has a no-op logger, and setting clientFactory swaps in a custom HTTP client.
 */
package com.dalveren.network

import com.dalveren.app.network.TcpResponseHandler
import com.dalveren.core.context.BaseContext
import com.dalveren.shopeenetwork.common.ConnectionListener
import com.dalveren.shopeenetwork.common.LoggingConfig
import com.dalveren.shopeenetwork.common.NoOpLogger
import com.dalveren.shopeenetwork.common.http.HttpBusinessContext
import com.dalveren.shopeenetwork.common.http.HttpConfig
import com.dalveren.shopeenetwork.common.tcp.AbstractTcpRequest
import com.dalveren.shopeenetwork.common.tcp.RequestInterceptor
import com.dalveren.shopeenetwork.common.tcp.TcpConfig
import com.dalveren.shopeenetwork.common.tcp.TcpConnection
import com.dalveren.shopeenetwork.common.tcp.TcpInterceptor
import com.dalveren.shopeenetwork.common.tcp.TcpRequest
import com.dalveren.shopeenetwork.okhttp.OkHttpCallHandler
import com.dalveren.shopeenetwork.oktcp.OkTcpClientAdapter

/**
 * A wrapper class for Tcp and Http
 */
class NetworkManager(builder: NetworkConfigBuilder) : TcpConnection, HttpBusinessContext {
    @JvmField
    val tcpClient: TcpConnection = builder.commonConfig.let {
        OkTcpClientAdapter(it, builder.tcpConfig)
    }
    @JvmField
    val httpClient: HttpBusinessContext = builder.clientFactory?.invoke(builder.httpConfig, builder.commonConfig)
        ?: OkHttpCallHandler(builder.httpConfig, builder.commonConfig)

    override fun isRunning() = tcpClient.isRunning()

    override fun isConnected() = tcpClient.isConnected()

    override fun stop() = tcpClient.stop()

    /**
     * Context lookups and additions go to the HTTP client, not the TCP one, even though addContext
     * takes a ConnectionListener.
     */
    override fun getContexts() = httpClient.getContexts()

    override fun addContext(listener: ConnectionListener) = httpClient.addContext(listener)

    override fun addTcpInterceptor(context: BaseContext, interceptor: TcpInterceptor) {
        tcpClient.addTcpInterceptor(context, interceptor)
    }

    override fun addErrorHandler(context: BaseContext, intercept: TcpResponseHandler) {
        tcpClient.addErrorHandler(context, intercept)
    }

    override fun addRequestInterceptor(context: BaseContext, interceptor: RequestInterceptor) {
        tcpClient.addRequestInterceptor(context, interceptor)
    }

    override fun createConnection(context: BaseContext, request: TcpRequest): AbstractTcpRequest =
        tcpClient.createConnection(context, request)

    class NetworkConfigBuilder {
        @JvmField
        var tcpConfig: TcpConfig = TcpConfig(TcpConfig.Builder())
        @JvmField
        var httpConfig: HttpConfig = HttpConfig(HttpConfig.Builder())
        @JvmField
        var commonConfig: LoggingConfig = LoggingConfig(true, NoOpLogger())

        // Receives the HTTP and logging configs that are current when the manager is constructed.
        @JvmField
        var clientFactory: ((httpConfig: HttpConfig, commonConfig: LoggingConfig) -> HttpBusinessContext)? = null
    }
}
