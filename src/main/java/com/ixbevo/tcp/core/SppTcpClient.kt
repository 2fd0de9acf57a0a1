package com.ixbevo.tcp.core

import com.ixbevo.tcp.TcpClient
import com.ixbevo.tcp.core.receiver.BaseTcpReceiver
import com.ixbevo.tcp.core.session.SessionDispatcher
import com.ixbevo.tcp.env.Environment
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class SppTcpClient(env: Environment, val config: TcpClient, val sessionController: SessionDispatcher) {
    val connection: TcpConnection
    var receiver: BaseTcpReceiver? = null
    val tag: String = "SppTcpClient-${sessionController.tcpSession.type}"
    val callbackExecutor = config.executor
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    var connecting = false

    init {
        val serverHost = env.getHost()
        env.reset()
        connection = TcpConnection(serverHost, 20443, config.secure, env, config, sessionController.tcpSession.type)
    }
}
