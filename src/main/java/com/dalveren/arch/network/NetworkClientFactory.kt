/*
 * Builds the app's network client from an OkHttp configuration and a TCP configuration. The
 * builder gets no cache, 30-second timeouts, the given interceptors, and the optional dispatcher,
 * cookie jar, pool and TLS settings. Then, under a lock on ConnectionConfig, four shared settings
 * are handled: SSL factory, hostname verifier, DNS and connection pool. Each is applied from
 * ConnectionConfig if one is stored, or else copied there from the built client. So the first
 * client built fixes the values that later clients reuse. Both configurations are wrapped in one
 * ShopeeNetworkClient.
 */
package com.dalveren.arch.network

import com.renvemex.network.app.client.TcpRetryPolicy
import com.google.gson.Gson
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.app.manager.ServerConfigManager
import com.dalveren.app.network.keymanagers.TrustManagerRegistry
import com.dalveren.app.network.tcp.monitor.TcpMonitorState.MonitorCallback
import com.dalveren.app.network.tracking.TcpErrorTracker
import com.dalveren.app.network.util.BciTrackingLogger
import com.dalveren.app.util.tcp.TcpPingHelper
import com.dalveren.arch.network.connect.ConnectionConfig
import com.dalveren.arch.network.factory.ConfigProvider
import com.dalveren.arch.network.factory.HttpClientConfig
import com.dalveren.arch.network.factory.TcpConfig
import com.dalveren.arch.network.tracking.NetworkTrackingConfigurator
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocketFactory
import okhttp3.ConnectionPool
import okhttp3.CookieJar
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.addInterceptorMetricsListener
import okhttp3.forPublic

internal object NetworkClientFactory {

    @Suppress("LongParameterList")
    @JvmStatic
    fun createClient(
        context: ShopeeApplication,
        gson: Gson,
        tcpConfigStore: SettingConfigStore,
        serverManager: ServerConfigManager,
        dnsConfigStore: ConfigProvider,
        retryPolicyManager: TcpRetryPolicy,
        isForPublic: Boolean,
        tcpPerfTracker: TcpErrorTracker,
        tcpPingHelper: TcpPingHelper,
        tcpRequestListener: MonitorCallback,
        getPacketReader: Function1<*, *>,
        prepareTcpPacket: Function4<*, *, *, *, *>,
        setupTcpClient: Function1<*, *>,
        dispatcher: Dispatcher?,
        jar: CookieJar?,
        sslSocketFactory: SSLSocketFactory?,
        trustManager: TrustManagerRegistry?,
        connectionPool: ConnectionPool?,
        appInterceptors: ArrayList<Interceptor>,
        networkInterceptors: ArrayList<Interceptor>,
        httpDNSCallback: NetworkTrackingConfigurator,
        networkAptlogCallback: BciTrackingLogger
    ): ShopeeNetworkClient {
        val clientBuilder = OkHttpClient.Builder().apply {
            forPublic(true)
            cache(cache = null)
            // Optional arguments left null keep OkHttp's defaults.
            dispatcher?.let { dispatcher(it) }
            jar?.let { cookieJar(it) }
            connectionPool?.let { connectionPool(it) }
            // TLS is set from the arguments only when both the factory and the trust manager are
            // given.
            if (sslSocketFactory != null && trustManager != null)
                sslSocketFactory(sslSocketFactory, trustManager)
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            // The tracking configurator receives the builder itself before the interceptors and
            // the metrics listener are added.
            httpDNSCallback.configureClient(this)
            // Interceptors are added in list order, which is the order OkHttp runs them.
            appInterceptors.map { addInterceptor(it) }
            networkInterceptors.map { addNetworkInterceptor(it) }
            addInterceptorMetricsListener(InterceptorCostListener())
        }

        // The lock makes each check-then-store on ConnectionConfig atomic, so concurrent first
        // calls cannot store different values.
        synchronized(ConnectionConfig.INSTANCE) {
            ConnectionConfig.sslSocketFactory?.apply {
                // A stored factory overrides the one set from the sslSocketFactory argument.
                // OkHttp 4 takes a factory only with its trust manager: the one the builder resolves.
                clientBuilder.sslSocketFactory(this, clientBuilder.build().x509TrustManager!!)
            } ?: run {
                // build() creates a temporary client only to read the factory that the builder
                // resolved.
                val baseSslSocketFactory = clientBuilder.build().sslSocketFactory
                ConnectionConfig.sslSocketFactory = baseSslSocketFactory
            }
            ConnectionConfig.hostnameVerifier?.apply {
                clientBuilder.hostnameVerifier(this)
            } ?: run {
                val baseHostnameVerifier = clientBuilder.build().hostnameVerifier
                ConnectionConfig.hostnameVerifier = baseHostnameVerifier
            }
            ConnectionConfig.dns?.apply {
                clientBuilder.dns(this)
            } ?: run {
                val baseDns = clientBuilder.build().dns
                ConnectionConfig.dns = baseDns
            }
            // A stored pool replaces the connectionPool argument, so every client after the first
            // shares that pool.
            ConnectionConfig.connectionPool?.apply {
                clientBuilder.connectionPool(this)
            } ?: run {
                val baseConnectionPool = clientBuilder.build().connectionPool
                ConnectionConfig.connectionPool = baseConnectionPool
            }
        }

        // Built only after the shared settings are applied, so the final client uses them.
        val httpClientConfig = HttpClientConfig.OkHttpConfig(
            clientBuilder.build()
        )
        val tcpClientConfig = TcpConfig.TcpConfigImpl(
            gson,
            tcpConfigStore,
            serverManager,
            dnsConfigStore,
            tcpRequestListener,
            retryPolicyManager,
            tcpPerfTracker,
            tcpPingHelper,
            // The three TCP callbacks come in untyped (Java callers pass them raw); the config takes them typed.
            getPacketReader as (java.io.InputStream) -> com.dalveren.shopeenetwork.common.tcp.PacketReader,
            prepareTcpPacket as (String, com.squareup.wire.Message?, com.renvemex.network.tcp.TcpPacket, Int) -> com.dalveren.shopeenetwork.common.tcp.TcpPacket,
            setupTcpClient as (com.dalveren.network.NetworkManager) -> Unit
        )

        return ShopeeNetworkClient(
            isForPublic,
            tcpClientConfig,
            httpClientConfig,
            networkAptlogCallback
        )
    }
}
