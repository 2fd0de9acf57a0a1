/*
 * Configures the TCP client builder with a connection callback that picks host, port and socket,
 * connect and disconnect listeners, a packet reader, a retry policy and interceptors. The
 * connection callback takes the URL from serverManager or a default, looks up its host part in
 * dnsConfigStore, then either opens a hostname-verified SSL socket on port 20443 or connects the
 * builder's existing socket on the URL's port. The listeners and shouldRetry share impl's
 * retryPolicyManager, tcpPerfTracker and tcpPingHelper. onConnected zeroes the retry counters,
 * onDisconnected increments them, and shouldRetry reads them to choose a delay or switch server.
 * Every successful connection path starts performance tracking, and the listeners finish it.
 */
package com.dalveren.arch.network.factory

import androidx.biometric.HttpDnsSocketConnector
import com.renvemex.network.app.support.NetworkDataRouter
import com.dalveren.app.apm.ApmListenerBroadcaster
import com.dalveren.app.apm.ApmPushInterceptor
import com.dalveren.app.apm.ApmTcpInterceptor
import com.dalveren.app.network.util.BciTrackingLogger
import com.dalveren.shopeenetwork.common.tcp.PacketStreamReader
import com.dalveren.shopeenetwork.common.tcp.RequestFactory
import com.dalveren.shopeenetwork.common.tcp.RetryDelay
import com.dalveren.shopeenetwork.common.tcp.SendStatus
import com.dalveren.shopeenetwork.common.tcp.TcpConfig
import com.dalveren.arch.network.factory.TcpConfig as TcpClientConfig
import com.dalveren.shopeenetwork.common.tcp.TcpConnectionParams
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class TcpConfigurer(
    val factory: TcpClientConfig,
    val reporter: BciTrackingLogger,
    val logger: NetworkLogger
) : (TcpConfig.Builder) -> Unit {

    /**
     * Casts factory to TcpConfigImpl, so any other TcpClientConfig subtype throws
     * ClassCastException before anything is configured.
     */
    override fun invoke(builder: TcpConfig.Builder): Unit {
        val impl = factory as TcpClientConfig.TcpConfigImpl
        val connectionBuilderCallback : (TcpConnectionParams.Builder) -> Unit = connection@{ tcpConnBuilder ->
            TcpLogger.listener = impl.tcpRequestListener
            TcpLogger.logger = reporter

            // For public builds the URL is read while holding serverManager's monitor; otherwise
            // the fixed default URL is used.
            val tcpUrl = if (impl.buildForPublic) {
                synchronized(impl.serverManager) {
                    impl.serverManager.serverConfig.connectionURL
                }
            } else {
                impl.defaultTcpConnectionUrl
            }

            // Splits on ':' and keeps the first two parts, so "a:8080" gives connectionScheme "a"
            // and port "8080". A URL without a colon yields a one-element list, and destructuring
            // port then throws.
            val (connectionScheme, port) = tcpUrl.split(":").toTypedArray().take(2)
            // backUrl is only used in the report below. It keeps the host part but always uses
            // port 20443, since the SSL paths connect there.
            val backUrl = "$connectionScheme:20443"
            // Reporting failures are swallowed so that they cannot abort connection setup.
            try {
                TcpLogger.logger?.report("TCP startTcpConnection", HashMap<String, String>().apply {
                    put("original-address", backUrl)
                })
            } catch (e: Exception) {
            }
            // If the entry is neither UseDomainName nor UseIp, including null, no branch runs and
            // the connection builder is left with whatever values it already had.
            val connectAddress = impl.dnsConfigStore[connectionScheme]
            if (connectAddress is ConnectAddress.UseDomainName) {
                // With SSL the port is fixed at 20443 whatever the URL says. Any socket error is
                // rethrown, so this branch never falls back to plain TCP.
                if (impl.tcpConfigStore.sslEnabled()) {
                    try {
                        tcpConnBuilder.id = "SHOPEE_CORE_SERVER_SSL"
                        tcpConnBuilder.host = connectAddress.domainName
                        tcpConnBuilder.port = 20443
                        tcpConnBuilder.socket = createVerifiedSslSocket(connectAddress.domainName, 20443)
                        // The logged IP falls back to an empty string when the socket's address
                        // has no host address.
                        TcpLogger.logHttpDns(tcpConnBuilder.socket.inetAddress.hostAddress ?: "", tcpConnBuilder.host, tcpConnBuilder.port.toString(), "domain", false)
                        ApmListenerBroadcaster.onTcpEvent(tcpConnBuilder.port, tcpConnBuilder.id, tcpConnBuilder.host)
                        impl.tcpPerfTracker.maybeStartTracking()
                        return@connection
                    } catch (ex: Exception) {
                        logger.error("could not init socket")
                        TcpLogger.log("TCP UseDomainName $connectionScheme create socket exception: ${ex.message}")
                        throw ex
                    }
                }

                // On the plain path the port comes from the URL, so a non-numeric port throws
                // NumberFormatException.
                tcpConnBuilder.id = "SHOPEE_CORE_SERVER"
                tcpConnBuilder.host = connectAddress.domainName
                tcpConnBuilder.port = Integer.parseInt(port)
                // Resolves the domain here, so an unresolvable host throws UnknownHostException
                // before any connect.
                val nonSSLSocketAddress: InetAddress = InetAddress.getByName(tcpConnBuilder.host)
                tcpConnBuilder.socket.keepAlive = true
                // Reuses the builder's existing socket with keep-alive on and connects only if it
                // is not already connected, with a 30000 timeout.
                if (!tcpConnBuilder.socket.isConnected) tcpConnBuilder.socket.connect(InetSocketAddress(nonSSLSocketAddress.hostAddress, tcpConnBuilder.port), 30000)
                TcpLogger.logHttpDns(tcpConnBuilder.socket.inetAddress.hostAddress ?: "", tcpConnBuilder.host, tcpConnBuilder.port.toString(), "domain->non_ssl", false)
                ApmListenerBroadcaster.onTcpEvent(tcpConnBuilder.port, tcpConnBuilder.id, tcpConnBuilder.host)
                impl.tcpPerfTracker.maybeStartTracking()
            } else if (connectAddress is ConnectAddress.UseIp) {
                if (impl.tcpConfigStore.sslEnabled()) {
                    var errorFlag = false
                    try {
                        // A null result or a null socket skips this block without setting
                        // errorFlag, so the code goes straight to the domain-name SSL attempt.
                        val ipModel = connectAddress.tcpIPCallback.c(connectAddress.domainName)
                        if (ipModel?.socket != null) {
                            tcpConnBuilder.id = "SHOPEE_CORE_SERVER_SSL"
                            tcpConnBuilder.host = ipModel.ipAddress
                            tcpConnBuilder.port = 20443
                            tcpConnBuilder.socket = ipModel.socket
                            TcpLogger.logHttpDns(ipModel.socket.inetAddress.hostAddress ?: "", connectAddress.domainName, tcpConnBuilder.port.toString(), "UseIp", true)
                            ApmListenerBroadcaster.onTcpEvent(tcpConnBuilder.port, tcpConnBuilder.id, tcpConnBuilder.host)
                            impl.tcpPerfTracker.maybeStartTracking()
                            return@connection
                        }
                    } catch (ex: Exception) {
                        // An exception here is not rethrown; it is recorded so the entry is
                        // registered again, and the domain-name SSL attempt still follows.
                        errorFlag = true
                        logger.error("could not init socket")
                        TcpLogger.log("TCP UseIp $connectionScheme create socket exception: ${ex.message}")
                    }

                    if (errorFlag) {
                        // Registers the same UseIp entry keyed by its domain name, while the
                        // lookup above used connectionScheme as the key.
                        impl.dnsConfigStore.register(connectAddress.domainName, connectAddress)
                    }
                    // Fall back to an SSL connection by domain name
                    try {
                        tcpConnBuilder.id = "SHOPEE_CORE_SERVER_SSL"
                        tcpConnBuilder.host = connectAddress.domainName
                        tcpConnBuilder.port = 20443
                        tcpConnBuilder.socket = createVerifiedSslSocket(connectAddress.domainName, 20443)
                        TcpLogger.logHttpDns(tcpConnBuilder.socket.inetAddress.hostAddress ?: "", tcpConnBuilder.host, tcpConnBuilder.port.toString(), "UseIp->Fail->UseDomain", false)
                        ApmListenerBroadcaster.onTcpEvent(tcpConnBuilder.port, tcpConnBuilder.id, tcpConnBuilder.host)
                        impl.tcpPerfTracker.maybeStartTracking()
                        return@connection
                    } catch (ex: Exception) {
                        TcpLogger.log("UseIp failure then try UseDomain SSL exception: ${ex.message}")
                        logger.error("could not init socket")
                        // If the domain-name SSL fallback also fails, the exception propagates and
                        // no plain connection is tried.
                        throw ex
                    }
                }
                tcpConnBuilder.id = "SHOPEE_CORE_SERVER"
                tcpConnBuilder.host = connectAddress.domainName
                tcpConnBuilder.port = Integer.parseInt(port)
                val nonSSLSocketAddress = InetAddress.getByName(tcpConnBuilder.host)
                tcpConnBuilder.socket.keepAlive = true
                if (!tcpConnBuilder.socket.isConnected) tcpConnBuilder.socket.connect(InetSocketAddress(nonSSLSocketAddress.hostAddress, tcpConnBuilder.port), 30000)
                TcpLogger.logHttpDns(tcpConnBuilder.socket.inetAddress.hostAddress ?: "", connectAddress.domainName, tcpConnBuilder.port.toString(), "UseIp->Fail->UseDomain->nossl", true)
                ApmListenerBroadcaster.onTcpEvent(tcpConnBuilder.port, tcpConnBuilder.id, tcpConnBuilder.host)
                impl.tcpPerfTracker.maybeStartTracking()
            }
        }

        // Installs the connection callback, wrapped in RequestFactory, as the builder's
        // onNewTcpConnectionCallback.
        builder.onNewTcpConnectionCallback = RequestFactory(connectionBuilderCallback)

        // Resets both retry counters so that shouldRetry judges the next failure from zero. It
        // also finishes any running performance tracking with error 0 and starts the ping helper.
        builder.onConnectedListener = {
            val config = impl.retryPolicyManager
            config.retryIndex = 0
            config.retryCount = 0
            NetworkDataRouter.getInstance().dispatch(235, 0, ByteArray(0))
            ApmListenerBroadcaster.onConnected()
            val tcpConnectionTracker = impl.tcpPerfTracker
            tcpConnectionTracker.performanceData?.let {
                // The error is set before finishTracking so the finished record carries the
                // success code.
                it.error = 0
                tcpConnectionTracker.finishTracking()
            }
            impl.tcpPingHelper.start()
            TcpLogger.log("TCP onConnected ")
        }

        // Increments both counters before shouldRetry reads them. It records a status-specific
        // error code, finishes tracking and cancels any ping task still pending.
        builder.onDisconnectedListener = { sendStatus: SendStatus ->
            val retry = impl.retryPolicyManager
            retry.retryIndex++
            retry.retryCount++
            NetworkDataRouter.getInstance().dispatch(236, 0, ByteArray(0))
            ApmListenerBroadcaster.onTcpRequest(sendStatus)
            val tcpConnectionTracker = impl.tcpPerfTracker
            tcpConnectionTracker.performanceData?.let {
                // For example, TIMEOUT is recorded as 100 and CONNECTION_DROPPED as 500; any
                // status not listed maps to 200.
                val error = when (sendStatus) {
                    SendStatus.NONE -> 0
                    SendStatus.TIMEOUT -> 100
                    SendStatus.UNKNOWN_HOST -> 300
                    SendStatus.SOCKET_ERROR -> 400
                    SendStatus.CONNECTION_DROPPED -> 500
                    SendStatus.SENDING_FAILED -> 600
                    else -> 200
                }
                it.error = error
                tcpConnectionTracker.finishTracking()
            }

            val tcpPingHelper = impl.tcpPingHelper
            tcpPingHelper.pingTask?.let {
                // cancel(true) also interrupts the ping task if it is running; a finished or
                // already-cancelled task is left alone.
                if (!it.isCancelled && !it.isDone) it.cancel(true)
            }

            TcpLogger.log("TCP onDisconnected")
        }

        // Each stream is parsed by a packet reader that impl creates for that stream.
        builder.packetReader = PacketStreamReader { stream ->
            impl.getPacketReader(stream).parsePacket()
        }
        // Returns NoDelay when retries are disabled or retryIndex exceeds maxRetryIndex: with a
        // maximum of 3, an index of 3 still gets a delay and 4 does not. Otherwise it returns the
        // fixed retryTimeout delay.
        builder.shouldRetry = { sendStatus: SendStatus ->
            val retryPolicyManager = impl.retryPolicyManager
            if (!retryPolicyManager.enabled || retryPolicyManager.config.maxRetryIndex < retryPolicyManager.retryIndex) {
                RetryDelay.NoDelay.INSTANCE
            } else {
                // Switch server on an unknown host or after too many failed attempts
                when (sendStatus) {
                    // An unknown host switches server at once and restarts retryCount, but leaves
                    // retryIndex growing toward its limit.
                    SendStatus.UNKNOWN_HOST -> {
                        impl.serverManager.switchServer()
                        if (retryPolicyManager.enabled) {
                            retryPolicyManager.retryCount = 0
                        }
                    }

                    else -> {
                        // Other failures switch server only after retryCount passes the configured
                        // count. With a configured count of 2, the third failure switches server
                        // and resets retryCount to 0.
                        if (retryPolicyManager.retryCount > retryPolicyManager.config.retryCount) {
                            impl.serverManager.switchServer()
                            if (retryPolicyManager.enabled) {
                                retryPolicyManager.retryCount = 0
                            }
                        }
                    }
                }
                RetryDelay.Delay(retryPolicyManager.retryTimeout)
            }
        }

        // Request interceptors are added in this order, with the logging interceptor first; push
        // traffic gets only the APM interceptor.
        builder.interceptors.add(LoggingInterceptor(impl.gson))
        builder.interceptors.add(ApmTcpInterceptor())
        builder.pushInterceptors.add(ApmPushInterceptor())
    }

    /**
     * Opens and connects an SSL socket through the default factory. Reading socket.session
     * completes the handshake, and the default hostname verifier then checks the certificate
     * against host, because SSLSocketFactory does not verify hostnames itself.
     */
    private fun createVerifiedSslSocket(host: String, port: Int): Socket {
        val socket = SSLSocketFactory.getDefault().createSocket(host, port) as SSLSocket
        // On a mismatch the socket is closed before throwing, so no connected socket is leaked to
        // the caller.
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, socket.session)) {
            socket.close()
            throw SSLPeerUnverifiedException("Hostname verification failed for $host")
        }
        return socket
    }
}
