/*
 * Bridges oktcp push handling to the app's own tcp interceptor chain. interceptPush wraps the
 * incoming CompositeLoader in a ResponseChainAdapter and passes it through every configured push
 * interceptor in list order. It then rebuilds a CompositeLoader from the final response's packet
 * and error. Logging happens only when the logging config is enabled.
 */
package com.dalveren.shopeenetwork.oktcp

import com.ixtefen.oktcp.OkTcpPushInterceptor
import com.ixtefen.oktcp.PackStatusChecker
import com.ixtefen.oktcp.internal.CompositeLoader
import com.ixtefen.tcpcore.exception.TcpErrorType
import com.dalveren.shopeenetwork.common.LoggingConfig
import com.dalveren.shopeenetwork.common.tcp.SendStatus
import com.dalveren.shopeenetwork.common.tcp.TcpConfig
import com.dalveren.shopeenetwork.common.tcp.TcpInterceptor

/**
 * Runs the configured tcp push interceptors on an oktcp push chain and converts the result back.
 */
class OktcpPushChainConverter(
    private val loggingConfig: LoggingConfig,
    private val tcpConfig: TcpConfig
) : OkTcpPushInterceptor {

    override fun interceptPush(chain: CompositeLoader?): CompositeLoader? {
        // A null incoming chain stays null and is still handed to the interceptors.
        var tcpPushChain: TcpInterceptor.ResponseSource? = chain?.let { ResponseChainAdapter(it) }

        if (loggingConfig.enabled) {
            loggingConfig.logger.logDebug("Running push interceptors")
            loggingConfig.logger.logInfo("Converted oktcp push chain $chain to tcp push chain $tcpPushChain")
        }

        tcpConfig.pushInterceptors.forEachIndexed { index: Int, interceptor: TcpInterceptor ->
            if (loggingConfig.enabled) {
                loggingConfig.logger.logDebug("Running push interceptor ${index + 1}")
                loggingConfig.logger.logInfo("Running push interceptor ${index + 1} $interceptor")
            }

            // Each interceptor may replace or null out the chain, and the next one receives that
            // result rather than the original.
            tcpPushChain = interceptor.interceptRequest(tcpPushChain)
        }

        if (loggingConfig.enabled) {
            loggingConfig.logger.logDebug("Running push interceptors, done.")
        }

        // Stays null, and is returned as null, when the final chain or its response is null.
        var newPushChain: CompositeLoader? = null
        tcpPushChain?.response?.apply {
            val packet = this.packet
            var packetWrapper: WrapperOkTcpPacket? = null
            if (packet != null) {
                // Packet and error are each optional, and a missing one is passed to
                // PackStatusChecker as null.
                packetWrapper = WrapperOkTcpPacket(packet)
            }

            val error = this.error
            var tcpErrorType: TcpErrorType? = null
            if (error != null) {
                // Maps each SendStatus to the TcpErrorType of the same name; as an expression with
                // no else branch, this when must list every SendStatus value to compile.
                tcpErrorType = when (error) {
                    SendStatus.NONE -> TcpErrorType.NONE
                    SendStatus.TIMEOUT -> TcpErrorType.TIMEOUT
                    SendStatus.UNKNOWN -> TcpErrorType.UNKNOWN
                    SendStatus.UNKNOWN_HOST -> TcpErrorType.UNKNOWN_HOST
                    SendStatus.SOCKET_ERROR -> TcpErrorType.SOCKET_ERROR
                    SendStatus.CONNECTION_DROPPED -> TcpErrorType.CONNECTION_DROPPED
                    SendStatus.SENDING_FAILED -> TcpErrorType.SENDING_FAILED
                    SendStatus.CLIENT_DROP_DISCONNECT -> TcpErrorType.CLIENT_DROP_DISCONNECT
                }
            }

            val statusChecker = PackStatusChecker(packetWrapper, tcpErrorType)
            newPushChain = CompositeLoader(statusChecker)
        }

        if (loggingConfig.enabled) {
            loggingConfig.logger.logInfo("Converted tcp push chain $tcpPushChain back to oktcp push chain $newPushChain")
        }

        return newPushChain
    }
}
