/*
 * Answers the OkTcp library's connection callbacks by delegating each one to functions held in the
 * adapter's tcpConfig. Library error types are converted to the common SendStatus on the way.
 * tcpConfig is read at every callback, so the current values of its fields are used each time.
 */
package com.dalveren.shopeenetwork.oktcp

import com.ixtefen.oktcp.OkTcpHandler
import com.ixtefen.oktcp.RetryDecision
import com.ixtefen.tcpcore.exception.TcpErrorType
import com.ixtefen.tcpcore.tcp.SocketConnection
import com.dalveren.shopeenetwork.common.tcp.RetryDelay
import com.dalveren.shopeenetwork.common.tcp.SendStatus

internal class OkTcpConnectionListener(private val client: OkTcpClientAdapter) : OkTcpHandler {
    /**
     * A null error is treated as UNKNOWN. Delay retries after delayMillis; NoDelay and Finished do
     * not retry.
     */
    override fun getRetryDecision(error: TcpErrorType?): RetryDecision {
        // For example, a TIMEOUT error maps to SendStatus.TIMEOUT. If shouldRetry then returns
        // Delay with delayMillis 500, the library is told to retry in 500L ms.
        return when (
            val retryDelay = client.tcpConfig.shouldRetry(error?.toCommonError() ?: SendStatus.UNKNOWN)
        ) {
            is RetryDelay.Delay -> RetryDecision.retryIn(retryDelay.delayMillis.toLong())
            else -> RetryDecision.NO_RETRY
        }
    }

    override fun getConnectionOptions(): SocketConnection {
        val option = client.tcpConfig.onNewTcpConnectionCallback.buildRequest()
        return SocketConnection(
            option.port,
            option.id,
            option.host,
            option.socket
        )
    }

    override fun onFailure(error: TcpErrorType?) {
        // As with the retry decision, a null error reaches the disconnected listener as UNKNOWN.
        client.tcpConfig.onDisconnectedListener.invoke(error?.toCommonError() ?: SendStatus.UNKNOWN)
    }

    override fun onConnected() {
        client.tcpConfig.onConnectedListener.invoke()
    }
}
