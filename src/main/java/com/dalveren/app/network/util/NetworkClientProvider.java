/*
 * Builds the app's network clients on first use and caches them. Other code assigns the public
 * static dependency fields first. The first getNetworkService call reads them, runs the
 * application's interceptor installer and builds the main client through createNetworkClient. When
 * React is enabled it also builds a second client with its own cookie jar. The clients are
 * published to the service router and the two network factories and given event listeners, and
 * then the dependency fields are nulled. createNetworkClient gathers configuration, creates a
 * dispatcher on the NetworkConfig if it has none, sizes a connection pool and hands everything to
 * NetworkClientFactory.
 */
package com.dalveren.app.network.util;

import androidx.annotation.NonNull;

import com.facebook.react.modules.network.ReactCookieJarContainer;
import com.google.android.play.core.splitinstall.o0;
import com.google.gson.Gson;
import com.dalveren.app.application.AppMarker;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.application.NetworkConfig;
import com.dalveren.app.application.NetworkInterceptorInstaller;
import com.dalveren.app.application.okhttpclient.AltArchNetworkFactory;
import com.dalveren.app.application.okhttpclient.ArchNetworkFactory;
import com.dalveren.app.data.store.LocationPrefs;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.StoreAction;
import com.dalveren.app.manager.ServerConfigManager;
import com.dalveren.app.network.MessageDumper;
import com.dalveren.app.network.eventlistener.NetworkEventListener;
import com.dalveren.app.network.eventlistener.monitors.NetworkEventMonitor;
import com.dalveren.app.network.keymanagers.CustomTrustManager;
import com.dalveren.app.network.keymanagers.NetworkKeyManager;
import com.dalveren.app.network.tcp.manager.PacketFactoryKt;
import com.dalveren.app.network.tcp.monitor.TcpMonitorState;
import com.dalveren.app.network.tracking.TcpErrorTracker;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.util.AppConfig;
import com.dalveren.app.util.DispatcherThreadPoolExecutor;
import com.dalveren.app.util.ShopeeCookieJar;
import com.dalveren.app.util.client.ClientCertPinning;
import com.dalveren.app.util.tcp.TcpPingHelper;
import com.dalveren.arch.network.ShopeeNetworkClient;
import com.dalveren.arch.network.NetworkClientFactory;
import com.dalveren.arch.network.NetworkService;
import com.dalveren.arch.network.factory.ConfigProvider;
import com.dalveren.arch.network.servicerouter.ServiceRouterProvider;
import com.dalveren.arch.network.store.NetworkConfigStore;
import com.dalveren.arch.network.tracking.NetworkTrackingConfigurator;
import com.dalveren.arch.network.tcp.packet.RequestPacket;
import com.dalveren.arch.network.tcp.packet.ResponseReader;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.httpdns.HttpDNS;
import com.renvemex.network.app.client.TcpRetryPolicy;
import com.renvemex.network.tcp.TcpPacket;
import com.squareup.wire.Message;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import okhttp3.ConnectionPool;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

public final class NetworkClientProvider {
    /**
     * locationPrefs through configProvider are inputs that must be assigned before the first
     * getNetworkService call; a successful setup sets them to null, and a failed one keeps them
     * for the retry.
     */
    public static LocationPrefs locationPrefs;
    public static NetworkConfigStore networkConfigStore;
    public static SettingConfigStore settingConfigStore;
    public static ServerConfigManager managerL;
    public static TcpRetryPolicy tcpRetryPolicy;
    public static TcpErrorTracker tcpErrorTracker;
    public static TcpPingHelper tcpPingHelper;
    public static ConfigProvider configProvider;
    /**
     * Cached main client; once it is non-null, getNetworkService returns it without building
     * anything.
     */
    public static ShopeeNetworkClient networkClient;
    /**
     * Assigned only when ReactManager reports React as enabled during setup, so it can stay null.
     */
    public static ShopeeNetworkClient reactNetworkClient;

    /**
     * Created eagerly; the instance holds no state of its own, since everything it uses is static.
     */
    private static final NetworkClientProvider INSTANCE = new NetworkClientProvider();

    /** The provider, in the call form the APM app-info provider uses (getInstance().createOkHttpClient()). */
    public static NetworkClientProvider getInstance() {
        return INSTANCE;
    }

    /** A new OkHttpClient built on the app network client's own, sharing its pool and dispatcher. */
    public OkHttpClient createOkHttpClient() {
        // Goes through getNetworkService, so the first call here can trigger the whole client
        // setup and can throw IllegalStateException if that setup fails.
        return ((ShopeeNetworkClient) getNetworkService()).getHttpClient().newBuilder().build();
    }

    @NonNull
    public static ShopeeNetworkClient createNetworkClient(boolean showNetworkLog, NetworkConfig networkConfig, CookieJar cookieJar) {
        // Most arguments are read from the static fields at call time, so those fields must
        // already be assigned when this runs.
        ShopeeApplication application = ShopeeApplication.getInstance();
        Gson gson = MessageDumper.getGson();
        SettingConfigStore settingConfigStore = NetworkClientProvider.settingConfigStore;
        ServerConfigManager managerL = NetworkClientProvider.managerL;
        ConfigProvider configProvider = NetworkClientProvider.configProvider;
        TcpRetryPolicy retryPolicy = tcpRetryPolicy;
        TcpErrorTracker errorTracker = tcpErrorTracker;
        TcpPingHelper tcpPingHelper = NetworkClientProvider.tcpPingHelper;
        TcpMonitorState.MonitorCallback monitorFactory = TcpMonitorState.INSTANCE.getMonitorCallback();
        List<String> hosts = AppConfig.domainList;
        Function1 responseReader = (Function1<InputStream, ResponseReader>) PacketFactoryKt::createStreamPacket;
        Function4 requestPacketFactory = (Function4<String, Message, TcpPacket, Integer, RequestPacket>) PacketFactoryKt::createPacket;
        StoreAction storeAction = new StoreAction(1);
        // The dispatcher is created once and shared by all clients of this config
        if (networkConfig.dispatcher == null) {
            TimeUnit unit = TimeUnit.SECONDS;
            // With core size 0 and a SynchronousQueue the executor never queues work: each task
            // reuses an idle thread or starts a new one, and idle threads exit after 60 seconds,
            // so only the Dispatcher's request limits bound concurrency.
            SynchronousQueue<Runnable> queue = new SynchronousQueue<>();
            ThreadFactory threadFactory = Util.threadFactory("OkHttp Dispatcher", false);
            DispatcherThreadPoolExecutor executor = new DispatcherThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, unit, queue, threadFactory);
            networkConfig.dispatcher = new Dispatcher(executor);
            // The limits come from NetworkDispatcherConfig and are written back to it as its
            // default values.
            int maxRequests = NetworkDispatcherConfig.INSTANCE.getOkhttpMaxThreads();
            int maxRequestsPerHost = NetworkDispatcherConfig.INSTANCE.getOkhttpMaxThreadsPerHost();
            networkConfig.dispatcher.setMaxRequests(maxRequests);
            networkConfig.dispatcher.setMaxRequestsPerHost(maxRequestsPerHost);
            NetworkDispatcherConfig.INSTANCE.setDefaultMaxThreads(maxRequests);
            NetworkDispatcherConfig.INSTANCE.setDefaultMaxThreadsPerHost(maxRequestsPerHost);
        }
        // Both clients built in getNetworkService pass the same NetworkConfig, so they share this
        // dispatcher along with its threads and request limits.
        Dispatcher dispatcher = networkConfig.dispatcher;
        SSLSocketFactory sslSocketFactory = NetworkConfig.createSslSocketFactory();
        int keyManagerMode = NetworkKeyManager.mode;
        NetworkKeyManager keyManager = NetworkKeyManager.Holder.INSTANCE;
        // A trust manager is passed only when the key manager holder is enabled; otherwise the
        // factory receives null.
        CustomTrustManager clientKeyManager = keyManager.enabled ? keyManager.trustManager : null;
        int okhttpConnectionPoolMaxIdle = SettingConfigStore.getInstance().getOkhttpConnectionPoolMaxIdle();
        // A missing or non-positive setting falls back to 5, so a configured 0 or -1 gives a pool
        // of 5 idle connections.
        if (okhttpConnectionPoolMaxIdle <= 0) {
            okhttpConnectionPoolMaxIdle = 5;
        }
        // Each call creates its own pool, so the main and React clients do not share connections;
        // idle connections are evicted after 5 minutes.
        ConnectionPool pool = new ConnectionPool(okhttpConnectionPoolMaxIdle, 5L, TimeUnit.MINUTES);
        o0.e = okhttpConnectionPoolMaxIdle;
        ArrayList networkInterceptors = networkConfig.networkInterceptors;
        ArrayList applicationInterceptors = networkConfig.applicationInterceptors;
        // Every client builder passed to this configurator is handed to the HttpDNS singleton.
        NetworkTrackingConfigurator widgetHelper = builder -> HttpDNS.getInstance().setBuilder(builder);
        boolean tcpAptLogEnabled = TcpAptLogConfig.enabled;
        // A new BciTrackingLogger is created for each client built here.
        return NetworkClientFactory.createClient(application, gson, settingConfigStore, managerL, configProvider, retryPolicy,
                showNetworkLog, errorTracker, tcpPingHelper, monitorFactory, responseReader, requestPacketFactory, storeAction,
                dispatcher, cookieJar, sslSocketFactory, clientKeyManager, pool, applicationInterceptors, networkInterceptors,
                widgetHelper, new BciTrackingLogger());
    }

    /**
     * Synchronized so that concurrent first callers wait while one of them builds the clients, and
     * no second set gets built.
     */
    public static synchronized NetworkService getNetworkService() {
        ShopeeNetworkClient client = networkClient;
        if (client != null) {
            return client;
        }
        try {
            LocationPrefs prefs = locationPrefs;
            boolean showNetworkLog = false;
            // Network logging stays off when prefs are absent or the show_network_log key has
            // never been set.
            if (prefs != null) {
                boolean enabled;
                // Reads under the prefs object's own lock, as other code holding that lock may be
                // changing it.
                synchronized (prefs) {
                    enabled = prefs.preferences.getBoolean("show_network_log", false);
                }
                if (enabled) {
                    showNetworkLog = true;
                }
            }
            AppMarker stateHolder = ShopeeApplication.getInstance().stateHolder;
            int certPinning = ClientCertPinning.DEFAULT_VALUE;
            int certPinningCopy = ClientCertPinning.DEFAULT_VALUE;
            // The application's stateHolder must be a NetworkInterceptorInstaller. If the cast
            // fails, the catch below leaves networkClient null and throws.
            NetworkInterceptorInstaller installer = (NetworkInterceptorInstaller) stateHolder;
            // This runs on every setup attempt, including a retry after an earlier failure.
            installer.initialize();
            NetworkConfig networkConfig = installer.networkConfig;
            // The main client is assigned before it is registered, so the router lambda below
            // finds it.
            networkClient = createNetworkClient(showNetworkLog, networkConfig, networkConfig.getCookieJarContainer());
            // The lambda reads the static field each time it is called, so the router returns the
            // current value, including null after a failed setup.
            ServiceRouter.INSTANCE.register(ServiceRouterProvider.class, (ServiceRouterProvider) () -> NetworkClientProvider.networkClient);
            ArchNetworkFactory.networkDataSource = networkClient;
            ReactManager.getInstance();
            // The React client gets its own cookie jar and connection pool but shares the
            // dispatcher. The container is created only when absent, so a retry reuses the one
            // from the earlier attempt.
            if (ReactManager.getInstance().isEnabled()) {
                if (networkConfig.shopeeCookieJarContainer == null) {
                    (networkConfig.shopeeCookieJarContainer = new ReactCookieJarContainer()).setCookieJar(new ShopeeCookieJar());
                }
                (reactNetworkClient = createNetworkClient(showNetworkLog, networkConfig, networkConfig.shopeeCookieJarContainer)).addListener(new NetworkEventListener());
                reactNetworkClient.addListener(new NetworkEventMonitor());
                AltArchNetworkFactory.networkDataSource = reactNetworkClient;
            }
            ShopeeNetworkClient createdClient = networkClient;
            if (createdClient != null) {
                // The main client gets the same two listeners as the React client, after the React
                // client has been set up.
                createdClient.addListener(new NetworkEventListener());
                networkClient.addListener(new NetworkEventMonitor());
            }
        } catch (Throwable e) {
            // A partly set up client is discarded and the error is passed to the caller
            networkClient = null;
            // Any Throwable, including a failed cast or an Error, reaches the caller wrapped in
            // IllegalStateException.
            throw new IllegalStateException("Network client setup failed", e);
        }
        // These are cleared once setup succeeded. If setup threw, networkClient is reset to
        // null and these fields are kept, so the next call retries with them.
        locationPrefs = null;
        settingConfigStore = null;
        managerL = null;
        tcpRetryPolicy = null;
        tcpErrorTracker = null;
        tcpPingHelper = null;
        configProvider = null;
        return networkClient;
    }
}
