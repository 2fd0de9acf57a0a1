/*
 * Holds one session's connection state: the TcpConnection, the current receiver, the connecting
 * flag and two executors. ConnectRunnable and PacketReceiverCallback read and write these fields
 * directly.
 */
package com.ixbevo.tcp.core

import com.ixbevo.tcp.TcpClient
import com.ixbevo.tcp.core.receiver.BaseTcpReceiver
import com.ixbevo.tcp.core.session.SessionDispatcher
import com.ixbevo.tcp.env.Environment
import com.ixbevo.tcp.exception.TcpException
import com.ixbevo.tcp.model.request.TcpRequest
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class SppTcpClient(env: Environment, val config: TcpClient, @JvmField val sessionController: SessionDispatcher) {
    @JvmField
    val connection: TcpConnection
    @JvmField
    var receiver: BaseTcpReceiver? = null
    @JvmField
    val tag: String = "SppTcpClient-${sessionController.tcpSession.type}"
    val callbackExecutor = config.executor
    /**
     * This private single thread runs DisconnectTask, so disconnects stay off the receiver's
     * callback executor.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    var connecting = false

    init {
        val serverHost = env.getHost()
        // The host is read before reset; TcpConnection later asks the same env for getFallbackHost
        // at connect time.
        env.reset()
        connection = TcpConnection(serverHost, 20443, config.secure, env, config, sessionController.tcpSession.type)
    }

    val connected: Boolean
        get() = connection.isConnected()

    /**
     * Writes the request on the connection; a failed write throws TcpException.
     */
    @Throws(TcpException::class)
    fun send(request: TcpRequest) {
        connection.sendPacket(request)
    }
}
