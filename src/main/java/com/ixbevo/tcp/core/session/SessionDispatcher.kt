/*
 * Fans out connection events to a synchronized list of listeners while acting as the listener of
 * the SppTcpClient it creates. Each error callback first hands the exception's code to a registry
 * of retry counters and then notifies listeners. A successful connect calls init on every
 * registered counter, and a disconnect stops the heartbeat timer. Field order matters because the
 * client receives this object before construction finishes.
 */
package com.ixbevo.tcp.core.session

import com.ixbevo.tcp.TcpClient
import com.ixbevo.tcp.core.SppTcpClient
import com.ixbevo.tcp.env.Environment
import com.ixbevo.tcp.exception.TcpException
import com.ixbevo.tcp.interfaces.TcpListener
import com.ixbevo.tcp.model.request.TcpRequest
import com.ixbevo.tcp.retry.RetryCounter
import com.ixbevo.tcp.retry.RetryCounterB
import com.ixbevo.tcp.retry.RetryCounterC
import com.ixbevo.tcp.retry.RetryStrategyRegistry
import com.ixbevo.tcp.task.HeartbeatTimer
import java.util.Collections
import java.util.Objects

class SessionDispatcher(
    env: Environment, val config: TcpClient, val tcpSession: Session
) : TcpListener {

    init {
        Objects.toString(tcpSession.type)
    }

    /**
     * The list is synchronized, and each callback below copies it under the list's own lock and
     * calls listeners outside that lock. This lets a listener add or remove listeners during a
     * callback without a ConcurrentModificationException.
     */
    val listeners = Collections.synchronizedList(mutableListOf<TcpListener>())

    // 以错误码为键的重试策略
    val retryStrategies = RetryStrategyRegistry(4).apply {
        strategies[2] = RetryCounterC()
        strategies[3] = RetryCounterB()
        strategies[1] = RetryCounter()
    }
    internal val heartbeat = HeartbeatTimer(
        tcpSession.type, config.heartbeatInterval
    ) {
        // Each tick sends through the config's onPacket with this session's type.
        config.onPacket(tcpSession.type)
    }

    val executor = config.executor
    /**
     * Declared last because this dispatcher is passed in, so listeners, retryStrategies and
     * heartbeat are already set if the client calls back during construction.
     */
    val connection = SppTcpClient(env, config, this)

    override fun onError(error: TcpException) {
        // The code reaches the registry before any listener runs, so the counters are already
        // updated when listeners are told.
        retryStrategies.onError(error.errorCode)
        synchronized(listeners) { listeners.toList() }.forEach { it.onError(error) }
    }

    override fun onRequest(request: TcpRequest) {
        synchronized(listeners) { listeners.toList() }.forEach { it.onRequest(request) }
    }

    override fun onSendError(error: TcpException) {
        retryStrategies.onError(error.errorCode)
        synchronized(listeners) { listeners.toList() }.forEach { it.onSendError(error) }
    }

    override fun onReceiveError(error: TcpException) {
        retryStrategies.onError(error.errorCode)
        synchronized(listeners) { listeners.toList() }.forEach { it.onReceiveError(error) }
    }

    override fun onConnected() {
        val strategies = retryStrategies.strategies
        for (key in strategies.keys) {
            strategies[key]?.init()
        }
        synchronized(listeners) { listeners.toList() }.forEach { it.onConnected() }
    }

    override fun onDisconnected() {
        heartbeat.stop()
        synchronized(listeners) { listeners.toList() }.forEach {
            it.onDisconnected()
        }
    }
}
