/*
 * Holds the TCP session for one client type. init resolves the environment and builds a
 * SessionDispatcher once, and every other call except the getters is ignored until the state
 * reaches INITED. Requests become RequestTasks that are registered by cmd and run on the
 * dispatcher's executor, and failures are reported through the processor router. Changing the
 * environment type replaces the dispatcher and carries its listeners over.
 */
package com.ixbevo.tcp.core.session

import android.app.Application
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy
import com.ixbevo.tcp.ClientType
import com.ixbevo.tcp.TcpClient
import com.ixbevo.tcp.core.ConnectRunnable
import com.ixbevo.tcp.core.DisconnectTask
import com.ixbevo.tcp.env.EnvRegistry
import com.ixbevo.tcp.env.Environment
import com.ixbevo.tcp.env.EnvironmentType
import com.ixbevo.tcp.interfaces.TcpListener
import com.ixbevo.tcp.model.request.TcpRequest
import com.ixbevo.tcp.processor.PacketProcessor
import com.ixbevo.tcp.processor.ProcessorRouter
import com.ixbevo.tcp.request.PendingRequests
import com.ixbevo.tcp.task.RequestTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * TCP Session
 *
 * 【可变配置】
 * - Processors
 * - Listeners
 * - Environment
 *
 * 【不可变配置】
 * - 请求管理
 */
internal class TcpSessionImpl(private val type: ClientType) : Session {

    var core: SessionDispatcher? = null
    lateinit var config: TcpClient
    lateinit var env: Environment

    val state = AtomicReference(SessionState.UNINIT)

    val processors = ProcessorRouter(type)
    val requests = PendingRequests(type)

    override fun init(context: Application, config: TcpClient) {
        // The compare-and-set lets only one caller start init. A failed environment lookup puts
        // the state back to UNINIT, so init can be called again.
        if (!state.compareAndSet(SessionState.UNINIT, SessionState.INITING)) return
        runCatching { EnvRegistry.resolve(config.region, type) }
            .onSuccess {
                this.env = it
                this.config = config
                this.core = SessionDispatcher(getEnvironment(), config, this)
                state.set(SessionState.INITED)
            }
            .onFailure { state.set(SessionState.UNINIT) }
    }

    override fun connect() {
        if (!state.isInited()) return
        val core = this.core ?: return
        // Only restarts the heartbeat, and only when already connected; release is what queues
        // ConnectRunnable.
        core.heartbeat.stop()
        if (core.connection.connected) {
            core.heartbeat.start()
        }
    }

    override fun disconnect() {
        if (!state.isInited()) return
        val core = this.core ?: return
        val connection = core.connection
        ThreadPoolProxy.execute(DisconnectTask(connection), connection.executor)
    }

    override fun send(tcpRequest: TcpRequest) {
        if (!state.isInited()) return
        val dispatcher = core ?: return
        // Sums the status of every retry strategy; e.g. statuses 7, 8 and 5 total 20, which
        // rejects the request with 10008 without sending it.
        val retries = dispatcher.retryStrategies.strategies.values
            .map { it.status }.sum()
        if (retries >= 20) {
            dispatcher.tcpSession.processor.dispatchFailure(tcpRequest, 10008, "server down.")
            return
        }

        val task = RequestTask(
            sendData = SendRequestAction(dispatcher),
            tcpRequest = tcpRequest,
            delayMillis = dispatcher.config.connectTimeout,
            onTimeout = TimeoutHandler(dispatcher) // remove + dispatch
        )

        if (dispatcher.connection.connected) {
            // Tasks are keyed by cmd, so a second request with the same cmd replaces the earlier
            // task in the map.
            dispatcher.tcpSession.requestManager.tasks[task.tcpRequest.cmd] = task
            ThreadPoolProxy.execute(task, dispatcher.executor)
        } else {
            // Code -2 reports a request refused because the connection was down when send was
            // called.
            dispatcher.tcpSession.processor.dispatchFailure(tcpRequest, -2, "tcp is not connected.")
        }
    }

    override fun release() {
        if (!state.isInited()) return
        val core = this.core ?: return
        val connection = core.connection
        // Does nothing when already connected; otherwise it queues ConnectRunnable on the
        // connection's executor.
        if (connection.connected) return
        ThreadPoolProxy.execute(ConnectRunnable(connection), connection.executor)
    }

    override fun setProcessors(processors: List<PacketProcessor>) {
        if (!state.isInited()) return
        processors.forEach {
            // Processors are keyed by deviceId, so a later processor with the same id replaces the
            // earlier one. Each is bound to this session's type before it is stored.
            this.processors.processors[it.deviceId] = it.also { processor -> processor.bindChannel(type) }
        }
    }

    override fun getType(): ClientType = type

    override fun getProcessor(): ProcessorRouter = processors

    override fun addListener(listener: TcpListener) {
        if (!state.isInited()) return
        core?.listeners?.add(listener)
    }

    override fun setEnvironmentType(envType: EnvironmentType) {
        if (!state.isInited()) return
        val previous = this.core
        // The old connection is disconnected and the shared environment is changed in place before
        // a new dispatcher is built from it. Listeners are copied from the old dispatcher so they
        // keep receiving events.
        disconnect()
        getEnvironment().environmentType = envType
        val next = SessionDispatcher(this.getEnvironment(), this.config, this)
        previous?.listeners?.let { next.listeners?.addAll(it) }
        this.core = next
    }

    /**
     * Before a successful init, env is unset and this throws UninitializedPropertyAccessException.
     */
    override fun getEnvironment(): Environment = this.env

    override fun getRequestManager(): PendingRequests = requests

    /**
     * TCP Session Instance State
     */
    enum class SessionState {
        /**
         * 1st: 未初始化
         */
        UNINIT,

        /**
         * 2nd: 正在初始化
         */
        INITING,

        /**
         * 3rd: 已初始化
         */
        INITED;
    }

    companion object {
        @JvmStatic
        fun AtomicReference<SessionState>.isInited() = this.get() == SessionState.INITED
    }
}
