/*
 * Adapts a NetworkManager to NetworkService. The constructor builds the manager from four parts: a
 * logging config, a TCP config filled by TcpConfigurer, an HTTP config filled by HttpConfigurer,
 * and a ClientFactory over the OkHttp config. It then hands the finished manager to
 * configTcp.setupClient. Most service methods forward straight to that manager. send first
 * notifies TcpLogger's listener and records telemetry in TcpLogger's shared state: heartbeat
 * timestamps go into a batched list and other whitelisted commands into a per-request map. It then
 * builds the packet through configTcp.preparePacket, wraps it in a TcpRequest and enqueues it
 * asynchronously.
 */
package com.dalveren.arch.network

import androidx.appcompat.e
import com.renvemex.network.tcp.TcpPacket
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.network.util.BciTrackingLogger
import com.dalveren.arch.network.factory.ClientFactory
import com.dalveren.arch.network.factory.HttpClientConfig
import com.dalveren.arch.network.factory.HttpConfigurer
import com.dalveren.arch.network.factory.NetworkLogger
import com.dalveren.arch.network.factory.TcpConfig
import com.dalveren.arch.network.factory.TcpConfigurer
import com.dalveren.arch.network.factory.TcpLogger
import com.dalveren.core.context.BaseContext
import com.dalveren.network.NetworkManager
import com.dalveren.shopeenetwork.common.ConnectionListener
import com.dalveren.shopeenetwork.common.tcp.TcpLogInfo
import com.dalveren.shopeenetwork.common.tcp.TcpRequest
import com.dalveren.shopeenetwork.okhttp.OkHttpCallHandler
import com.squareup.wire.Message
import java.text.SimpleDateFormat
import okhttp3.OkHttpClient

class ShopeeNetworkClient(
    debug: Boolean,
    val configTcp: TcpConfig.TcpConfigImpl,
    configHttp: HttpClientConfig.OkHttpConfig,
    reporter: BciTrackingLogger,
) : NetworkService {

    /**
     * Computed once on first access by invoking a provider with this client; a result that is not
     * an Int throws ClassCastException at that point. This value is passed to preparePacket in
     * send.
     */
    val requestTimeout: Int by lazy {
        TcpTimeoutProvider(this)() as Int
    }

    /**
     * Also computed lazily once and cast to Int; send uses it as the TcpRequest's timeoutMillis.
     */
    val maxRetries: Int by lazy {
        RequestTimeoutProvider(this)() as Int
    }

    val client: NetworkManager

    init {
        val networkLogger = NetworkLogger()
        if (debug) {
            AppLogger.debug("shopee-network [TCP] Configuring TCP for shopee")
            AppLogger.debug("shopee-network [HTTP] Configuring HTTP for shopee")
        }
        // The same NetworkLogger instance is shared by the common logging config and the TCP
        // configurer, so both write to one logger.
        client = NetworkManager(NetworkManager.NetworkConfigBuilder().apply {
            commonConfig = com.dalveren.shopeenetwork.common.LoggingConfig(debug, networkLogger)
            tcpConfig = com.dalveren.shopeenetwork.common.tcp.TcpConfig(com.dalveren.shopeenetwork.common.tcp.TcpConfig.Builder().also(TcpConfigurer(configTcp, reporter, networkLogger)))
            httpConfig = com.dalveren.shopeenetwork.common.http.HttpConfig(com.dalveren.shopeenetwork.common.http.HttpConfig.Builder().also(HttpConfigurer))
            clientFactory = ClientFactory(configHttp)
        })
        // Runs only after client is assigned, so the setupClient callback always receives the
        // fully built manager.
        configTcp.setupClient(client)
    }

    override fun getHttpClient(): OkHttpClient {
        // Expects the HTTP handler to be OkHttpCallHandler; any other type throws
        // ClassCastException.
        return (client.httpClient as OkHttpCallHandler).client
    }

    override fun getPacketListeners(): List<ConnectionListener> {
        return client.getContexts()
    }

    fun addListener(listener: ConnectionListener) {
        client.addContext(listener)
    }

    override fun isConnected(): Boolean {
        return client.isConnected()
    }

    override fun isReady(): Boolean {
        return client.isRunning()
    }

    override fun reset() {
        client.stop()
    }

    override fun shutdown() {
    }

    override fun send(
        businessContext: BaseContext,
        packet: TcpPacket,
        name: String,
        requestId: String,
        message: Message?,
    ) {
        val timestamp = System.currentTimeMillis()
        val cmd = packet.command
        val sentBytesSize = packet.data.size.toLong()

        val listener = TcpLogger.listener
        // Fires for every send with the send timestamp and request id, before any command-specific
        // logging.
        listener?.onResponse(timestamp, requestId)

        // Command 61 is the heartbeat; its send times are collected and logged in batches
        if (cmd == 61) {
            val heartBeatLogger = TcpLogger.logger
            if (heartBeatLogger != null && heartBeatLogger.isReady()) {
                try {
                    val protocol = TcpLogger.logger?.protocol
                    if (protocol != null && protocol.cmdWhiteList.contains(61)) {
                        val heartBeatList = TcpLogger.heartBeatList
                        val timeRequestHeartBeat = System.currentTimeMillis()
                        var timeRequestHeartBeatStr = ""

                        try {
                            // If formatting throws, the empty default is still added to the list,
                            // so the batch count keeps advancing.
                            timeRequestHeartBeatStr = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(
                                timeRequestHeartBeat
                            )
                        } catch (e: Exception) {
                        }

                        heartBeatList.add(timeRequestHeartBeatStr)

                        // With heartBeatLimit 5, the fifth recorded heartbeat reports all five
                        // timestamps in one message and empties the list for the next batch.
                        if (heartBeatList.size >= protocol.heartBeatLimit) {
                            TcpLogger.logger?.report("TCP heartBeatList $heartBeatList", null)
                            heartBeatList.clear()
                        }
                    }
                } catch (ex: Exception) {
                }
            }
        } else {
            val tcpCallReqLogger = TcpLogger.logger
            if (tcpCallReqLogger != null && tcpCallReqLogger.isReady()) {
                // Only whitelisted commands are tracked, keyed by requestId; sending again with
                // the same requestId replaces the earlier entry.
                if (TcpLogger.logger?.protocol?.cmdWhiteList?.contains(cmd) == true) {
                    TcpLogger.tcpAptlogInfoMap[requestId] = TcpLogInfo(
                        cmd = cmd,
                        sentTime = System.currentTimeMillis(),
                        sentBytesSize = sentBytesSize
                    )
                }
            }
        }

        // The caller-supplied preparePacket turns the request id, optional message and raw packet
        // into the network library's packet type.
        val networkPacket = configTcp.preparePacket(requestId, message, packet, requestTimeout)

        val tcpRequest = TcpRequest(TcpRequest.Builder().apply {
            this.packet = networkPacket
            this.name = name
            this.timeoutMillis = maxRetries.toLong()
        })

        // Each send gets its own SendCallback; enqueue returns without waiting for the response.
        client.createConnection(businessContext, tcpRequest)
            .enqueue(SendCallback())
    }
}
