/*
 * Implements the common TcpConnection on top of one OkTcpClient, which is built when the adapter
 * is constructed. The client is wired back to this adapter. A connection listener answers retry,
 * connection-option and status callbacks from the adapter's tcpConfig. A packet source and a
 * push-chain converter are also given the adapter or its config, and OkTcpInterceptors runs the
 * request interceptors. The add methods only append to lists in tcpConfig. OkTcpInterceptors
 * iterates tcpConfig.interceptors on every call, so request interceptors added after construction
 * still take part.
 */
package com.dalveren.shopeenetwork.oktcp

import com.ixtefen.oktcp.OkTcpClient
import com.ixtefen.tcpcore.TcpConfig as TcpCoreConfig
import com.dalveren.app.network.TcpResponseHandler
import com.dalveren.core.context.BaseContext
import com.dalveren.shopeenetwork.common.LoggingConfig
import com.dalveren.shopeenetwork.common.tcp.AbstractTcpRequest
import com.dalveren.shopeenetwork.common.tcp.RequestInterceptor
import com.dalveren.shopeenetwork.common.tcp.TcpConfig
import com.dalveren.shopeenetwork.common.tcp.TcpConnection
import com.dalveren.shopeenetwork.common.tcp.TcpInterceptor
import com.dalveren.shopeenetwork.common.tcp.TcpRequest

class OkTcpClientAdapter(
    private val loggingConfig: LoggingConfig,
    val tcpConfig: TcpConfig
) : TcpConnection {

    /**
     * This block runs before okTcpClient is built, because property initialisers and init blocks
     * run in declaration order. The second init block therefore logs only after construction has
     * succeeded.
     */
    init {
        if (loggingConfig.enabled) {
            loggingConfig.logger.logDebug("Initialising call handler")
            loggingConfig.logger.logDebug("Initialising OkTcp client")
            loggingConfig.logger.logInfo("Initialising OkTcp client", "config:", tcpConfig)
        }
    }

    /**
     * The same listener object is set as the handler and added to listeners, so it gets both kinds
     * of callback. The helpers receive this adapter while it is still being constructed, and
     * okTcpClient is not yet assigned at that point.
     */
    internal val okTcpClient: OkTcpClient = OkTcpClient.OkTcpClientBuilder().let { builder ->
        val listener = OkTcpConnectionListener(this@OkTcpClientAdapter)
        builder.handler = listener
        builder.listeners += listener
        builder.tcpConfig = TcpCoreConfig(TcpPacketSource(this@OkTcpClientAdapter))
        builder.interceptors += OktcpPushChainConverter(loggingConfig, tcpConfig)
        builder.callInterceptorList += OkTcpInterceptors(loggingConfig, tcpConfig)
        OkTcpClient(builder)
    }

    init {
        if (loggingConfig.enabled) {
            loggingConfig.logger.logDebug("Initialised OkTcp client")
            loggingConfig.logger.logDebug("Initialised call handler")
        }
    }

    /**
     * This counts as running either with a live connection on a running tcp client or while the
     * retry manager has a retry scheduled. A client waiting between retries therefore still
     * reports true.
     */
    override fun isRunning(): Boolean {
        return okTcpClient.run {
            (tcpClient.connection != null && tcpClient.running) || retryManager.retryScheduled
        }
    }

    /**
     * True only when the connection's state equals 1. It is false when there is no connection.
     */
    override fun isConnected(): Boolean =
        okTcpClient.tcpClient.connection?.run {
            state == 1
        } ?: false

    override fun stop() {
        if (loggingConfig.enabled) {
            loggingConfig.logger.logDebug("Connecting tcp")
        }
        okTcpClient.connect()
    }

    override fun addTcpInterceptor(context: BaseContext, interceptor: TcpInterceptor) {
        if (loggingConfig.enabled) {
            loggingConfig.logger.logDebug("Adding push interceptor")
            loggingConfig.logger.logInfo("Adding push interceptor", interceptor)
        }
        tcpConfig.pushInterceptors += interceptor
    }

    override fun addErrorHandler(context: BaseContext, intercept: TcpResponseHandler) {
        if (loggingConfig.enabled) {
            loggingConfig.logger.logDebug("Adding push interceptor")
            loggingConfig.logger.logInfo("Adding push interceptor", intercept)
        }
        // The handler is wrapped in InterceptorAdapter and joins the same pushInterceptors list as
        // addTcpInterceptor, after any entries already added.
        tcpConfig.pushInterceptors += InterceptorAdapter(intercept)
    }

    override fun addRequestInterceptor(context: BaseContext, interceptor: RequestInterceptor) {
        if (loggingConfig.enabled) {
            loggingConfig.logger.logDebug("Adding interceptor")
            loggingConfig.logger.logInfo("Adding interceptor", interceptor)
        }
        // OkTcpInterceptors runs request interceptors in the order they were added, for both
        // requests and responses.
        tcpConfig.interceptors += interceptor
    }

    override fun createConnection(context: BaseContext, request: TcpRequest): AbstractTcpRequest {
        if (loggingConfig.enabled) {
            loggingConfig.logger.logDebug("New tcp call")
            loggingConfig.logger.logInfo("New tcp call", request)
        }
        // Each call creates a new OkTcpCall that shares this adapter's single okTcpClient. Nothing
        // is sent until enqueue.
        return OkTcpCall(request, okTcpClient, loggingConfig)
    }
}
