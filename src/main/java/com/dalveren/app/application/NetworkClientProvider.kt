/*
 * Builds the app's OkHttpClient by gathering interceptors, a dispatcher, TLS settings and a
 * connection pool into NetworkClientFactory.createClient. get() first reads every Provider and
 * installs the native interceptor set once per config object. It then appends Cronet-related
 * interceptors and creates a dispatcher if none exists. The resulting network client is stored on
 * the AppModule and registered with ServiceRouter. Its HTTP client is copied into HttpClientUtil
 * and HttpDNS, and the dependencies are recorded in NetworkDependencies.
 */
package com.dalveren.app.application

import com.renvemex.network.app.client.TcpRetryPolicy
import com.renvemex.network.tcp.TcpPacket
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.data.store.LocationPrefs
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.app.data.store.StoreAction
import com.dalveren.app.manager.ServerConfigManager
import com.dalveren.app.network.ApiDurationInterceptor
import com.dalveren.app.network.CommonHeaderInterceptor
import com.dalveren.app.network.MallHeaderInterceptor
import com.dalveren.app.network.MessageDumper
import com.dalveren.app.network.SecurityAcInterceptor
import com.dalveren.app.network.antifraud.ApiProtectionInterceptor
import com.dalveren.app.network.eventlistener.NetworkEventListener
import com.dalveren.app.network.eventlistener.monitors.NetworkEventMonitor
import com.dalveren.app.network.keymanagers.KeyManagerInterceptor
import com.dalveren.app.network.keymanagers.NetworkKeyManager
import com.dalveren.app.network.tcp.manager.createPacket
import com.dalveren.app.network.tcp.manager.createStreamPacket
import com.dalveren.app.network.tcp.monitor.TcpMonitorState
import com.dalveren.app.network.tracking.TcpErrorTracker
import com.dalveren.app.network.useragent.UserAgentInterceptor
import com.dalveren.app.network.util.BciTrackingLogger
import com.dalveren.app.network.util.DataStoreHttpDnsStorage
import com.dalveren.app.network.util.NetworkDependencies
import com.dalveren.app.network.util.NetworkDispatcherConfig
import com.dalveren.app.network.util.TcpAptLogConfig
import com.dalveren.app.tracking.splogger.SploggerInterceptor
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.util.AppConfig
import com.dalveren.app.util.DispatcherExecutor
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.app.util.tcp.TcpPingHelper
import com.dalveren.arch.network.NetworkClientFactory
import com.dalveren.arch.network.factory.ConfigProvider
import com.dalveren.arch.network.servicerouter.ServiceRouterProvider
import com.dalveren.arch.network.store.NetworkConfigStore
import com.dalveren.arch.network.tcp.packet.RequestPacket
import com.dalveren.arch.network.tcp.packet.ResponseReader
import com.dalveren.arch.network.tracking.NetworkTrackingConfigurator
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.httpdns.HttpDNS
import com.dalveren.luban.api.network.okhttp.interceptor.OkHttpInterceptorNoop
import com.dalveren.shopeenetwork.okhttp.dnsmode.HttpMetricsInterceptor
import com.dalveren.dalnezo.cronet.interceptor.CronetBridgeInterceptor
import com.dalveren.dalnezo.cronet.interceptor.CronetDelegatingInterceptor
import com.dalveren.dalnezo.cronet.interceptor.CronetServiceInterceptor
import com.ixbevo.notification.interceptor.NotificationInterceptor
import com.squareup.wire.Message
import java.io.InputStream
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.internal.threadFactory
import text.LogHelper

/**
 * Each Provider parameter is identified by its type argument, and get() calls each one exactly
 * once per invocation.
 */
class NetworkClientProvider (@JvmField val `$appComponent`: AppModule, @JvmField val `appModule`: Provider<LocationPrefs>, @JvmField val `networkModule`: Provider<NetworkConfigStore>, @JvmField val `dataModule`: Provider<SettingConfigStore>, @JvmField val `managerModule`: Provider<ServerConfigManager>, @JvmField val `platformModule`: Provider<TcpRetryPolicy>, @JvmField val `tcpClientModule`: Provider<TcpErrorTracker>, @JvmField val `beetalkClient`: Provider<TcpPingHelper>, @JvmField val `networkTracker`: Provider<ConfigProvider>) : Provider<OkHttpClient?> {
  /**
   * Returns null when createClient leaves component.networkClient null, and otherwise the client
   * from networkClient.getHttpClient().
   */
  override fun `get`(): OkHttpClient? {
    val component = `$appComponent`
    val locationPrefs = `appModule`.get()
    val networkConfigStore = `networkModule`.get()
    val settingConfigStore = `dataModule`.get()
    val clientManager = `managerModule`.get()
    val retryPolicy = `platformModule`.get()
    val errorTracker = `tcpClientModule`.get()
    val pingHelper = `beetalkClient`.get()
    val configProvider = `networkTracker`.get()
    // Throws ClassCastException if the application's stateHolder is not a
    // NetworkInterceptorInstaller.
    val configurator = component.application.stateHolder as NetworkInterceptorInstaller
    // clientConfig, nativeConfig and cronetConfig are separate reads of
    // configurator.networkConfig. The dispatcher and interceptor lists later taken from
    // clientConfig are whatever that object holds after the additions below.
    val clientConfig = configurator.networkConfig
    // The flag is read under the prefs lock but not used here.
    synchronized(locationPrefs) {
      locationPrefs.preferences.getBoolean("enable_network_interceptor", false)
    }
    val nativeConfig = configurator.networkConfig
    // Checking interceptorsInstalled inside the lock and setting it at the end makes this block
    // run at most once per config object, even when get() is called repeatedly or concurrently.
    synchronized(nativeConfig) {
      if (!nativeConfig.interceptorsInstalled) {
        // The resulting application interceptor order is an optional KeyManagerInterceptor, then
        // CommonHeaderInterceptor, OkHttpInterceptorNoop, an optional SploggerInterceptor and
        // ApiDurationInterceptor.
        if (NetworkKeyManager.Holder.INSTANCE.isEnabled) {
          nativeConfig.applicationInterceptors.add(KeyManagerInterceptor())
        }
        nativeConfig.applicationInterceptors.add(CommonHeaderInterceptor())
        val interceptors = nativeConfig.applicationInterceptors
        // Creates the lazy reporter before adding its interceptor.
        LuBanMgr.httpNetworkReporter
        interceptors.add(OkHttpInterceptorNoop())
        if (SpLoggerHelper.interceptorEnabled) {
          nativeConfig.applicationInterceptors.add(SploggerInterceptor())
        }
        nativeConfig.applicationInterceptors.add(ApiDurationInterceptor())
        RegionDiffApiHolder.api
        LogHelper.info("NetworkClientProviderDelegate", "initNativeInterceptors, chatInterceptors is null or empty")
        // The network interceptors are appended in this order: UserAgent, MallHeader,
        // ApiProtection, SecurityAc and finally Notification.
        nativeConfig.networkInterceptors.add(UserAgentInterceptor())
        nativeConfig.networkInterceptors.add(MallHeaderInterceptor())
        nativeConfig.networkInterceptors.add(ApiProtectionInterceptor())
        nativeConfig.networkInterceptors.add(SecurityAcInterceptor())
        RegionDiffApiHolder.api
        val networkInterceptors = nativeConfig.networkInterceptors
        RegionDiffApiHolder.api
        networkInterceptors.add(NotificationInterceptor())
        nativeConfig.interceptorsInstalled = true
      }
    }
    // These additions have no installed-flag check, so each get() call appends them again to the
    // lists that networkConfig returns at that moment.
    val cronetConfig = configurator.networkConfig
    val cronetInterceptors = cronetConfig.applicationInterceptors
    // The bridge receives the config's own cookie jar container, the same one that is later passed
    // to createClient.
    cronetInterceptors.add(CronetBridgeInterceptor(cronetConfig.getCookieJarContainer(), "com.dalveren.cronet.native"))
    cronetInterceptors.add(HttpMetricsInterceptor())
    cronetInterceptors.add(CronetDelegatingInterceptor(ApiDurationInterceptor()))
    cronetInterceptors.add(CronetDelegatingInterceptor(UserAgentInterceptor()))
    cronetInterceptors.add(CronetDelegatingInterceptor(ApiProtectionInterceptor()))
    cronetInterceptors.add(CronetDelegatingInterceptor(SecurityAcInterceptor()))
    configurator.networkConfig.applicationInterceptors.add(configurator.captchaInterceptor)
    configurator.networkConfig.applicationInterceptors.add(configurator.headerInterceptor)
    // The configurator's cronetInterceptor is added twice: once wrapped as an application
    // interceptor, and once unwrapped as a network interceptor.
    configurator.networkConfig.applicationInterceptors.add(CronetDelegatingInterceptor(configurator.cronetInterceptor))
    configurator.networkConfig.applicationInterceptors.add(CronetServiceInterceptor())
    configurator.networkConfig.networkInterceptors.add(configurator.cronetInterceptor)
    // Only a newly created dispatcher receives the NetworkDispatcherConfig request limits, so an
    // existing dispatcher keeps its own settings.
    if (clientConfig.dispatcher == null) {
      val newDispatcher = Dispatcher(DispatcherExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS,
        SynchronousQueue(), threadFactory("OkHttp Dispatcher", false)))
      clientConfig.dispatcher = newDispatcher
      newDispatcher.maxRequests = NetworkDispatcherConfig.okhttpMaxThreads
      newDispatcher.maxRequestsPerHost = NetworkDispatcherConfig.okhttpMaxThreadsPerHost
    }
    val dispatcher = clientConfig.dispatcher
    val cookieJar = clientConfig.getCookieJarContainer()
    val sslSocketFactory = NetworkConfig.createSslSocketFactory()
    val networkKeyManager = NetworkKeyManager.Holder.INSTANCE
    // The slot passed to createClient as the key manager receives the key manager's trustManager
    // when it is enabled, and null otherwise.
    val clientKeyManager = if (networkKeyManager.isEnabled) networkKeyManager.trustManager else null
    var okhttpConnectionPoolMaxIdle = SettingConfigStore.getInstance().okhttpConnectionPoolMaxIdle
    // A zero or negative setting falls back to 5. For example, a stored 0 gives ConnectionPool(5,
    // 5 min), while a stored 8 gives ConnectionPool(8, 5 min).
    if (okhttpConnectionPoolMaxIdle <= 0) {
      okhttpConnectionPoolMaxIdle = 5
    }
    val pool = ConnectionPool(okhttpConnectionPoolMaxIdle, 5L, TimeUnit.MINUTES)
    com.google.android.play.core.splitinstall.o0.e = okhttpConnectionPoolMaxIdle
    val interceptorList = clientConfig.applicationInterceptors
    val networkInterceptorList = clientConfig.networkInterceptors
    val application = component.application
    val json = MessageDumper.getGson()
    // Read under the same prefs lock as above, this flag defaults to false when it is unset.
    val showNetworkLog = synchronized(locationPrefs) {
      locationPrefs.preferences.getBoolean("show_network_log", false)
    }
    val tcpMonitor = TcpMonitorState.monitorCallback
    val supportedLanguages = AppConfig.supportedLanguages
    // These function references adapt createStreamPacket and createPacket to the reader and
    // request-packet types that createClient expects.
    val responseReader: (InputStream) -> ResponseReader = ::createStreamPacket
    val requestFactory: (String, Message, TcpPacket, Int) -> RequestPacket = ::createPacket
    val callbacks = StoreAction(1)
    // Each builder handed to this tracking configurator is forwarded to the HttpDNS singleton's
    // setBuilder.
    val resourceHelper = NetworkTrackingConfigurator { HttpDNS.getInstance().setBuilder(it) }
    val tcpAptLogEnabled = TcpAptLogConfig.enabled
    // The client is stored on the component before registration, so the
    // NetworkServiceRouterAdapter is built with a component that already holds it.
    component.networkClient = NetworkClientFactory.createClient(application, json, settingConfigStore, clientManager, configProvider,
      retryPolicy, showNetworkLog, errorTracker, pingHelper, tcpMonitor, responseReader, requestFactory, callbacks, dispatcher,
      cookieJar, sslSocketFactory, clientKeyManager, pool, interceptorList, networkInterceptorList, resourceHelper, BciTrackingLogger())
    ServiceRouter.instance.register(ServiceRouterProvider::class.java,
      NetworkServiceRouterAdapter(component))
    val networkClient = component.networkClient
    val client: OkHttpClient?
    if (networkClient != null) {
      networkClient.addListener(NetworkEventListener())
      networkClient.addListener(NetworkEventMonitor())
      client = networkClient.getHttpClient()
      com.dalveren.app.network.http.util.HttpClientUtil.client = client
    } else {
      client = null
    }
    // All eight dependencies are written inside one class-level lock, so any reader that
    // synchronizes on NetworkDependencies sees them as a set.
    synchronized(NetworkDependencies::class.java) {
      NetworkDependencies.locationPrefs = locationPrefs
      NetworkDependencies.networkConfigStore = networkConfigStore
      NetworkDependencies.settingConfigStore = settingConfigStore
      NetworkDependencies.clientManager = clientManager
      NetworkDependencies.retryPolicy = retryPolicy
      NetworkDependencies.errorTracker = errorTracker
      NetworkDependencies.pingHelper = pingHelper
      NetworkDependencies.configProvider = configProvider
    }
    val baseContext = ShopeeApplication.getInstance().coreContext
    // If the factory is unset, this throws after the client has already been stored on the
    // component and registered with ServiceRouter.
    val factory = DataStoreProvider.dataStoreFactory ?: throw Exception("need to initialize first")
    val httpDnsStore = factory.create(baseContext, InstanceConfig("httpdns_data_store", 1, null, null))!!
    HttpDNS.getInstance().configuration.storage = DataStoreHttpDnsStorage(httpDnsStore)
    // HttpDNS receives the same client as HttpClientUtil, which is null when no network client was
    // created.
    HttpDNS.getInstance().setOkHttpClient(client)
    androidx.biometric.g0.c(client, "Cannot return null from a non-@Nullable @Provides method")
    return client
  }
}
