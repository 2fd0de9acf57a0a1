/*
 * Builds the one OkHttpClient the gateway sends requests through, together with a cached thread
 * pool and the helper objects the caller hands in. The constructor takes the cookie jar, event
 * listener factory, cache directory, timeouts and interceptors from GatewayConfig and sets up TLS,
 * with a wrapped TLS 1.2 socket factory on older Android versions. When the config's encrypted
 * flag is set, HttpDNS is given the builder before the build and the finished client after it. The
 * caller's interceptor list, the DebugInterceptor and the network log interceptor are only stored
 * in fields; the client built here does not get them.
 */
package com.ixbevo.network.gateway.engine;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.dalveren.httpdns.HttpDNS;
import com.ixbevo.network.gateway.api.GatewayRequest;
import com.ixbevo.network.gateway.interceptor.impl.DebugInterceptor;
import com.ixbevo.network.gateway.interceptor.impl.NetworkLogInterceptor;
import com.ixbevo.network.gateway.log.RequestLogger;
import com.ixbevo.network.gateway.manager.GatewayBundle;
import com.ixbevo.network.gateway.manager.GatewayConfig;
import com.ixbevo.network.gateway.tls.TlsSocketFactory;
import com.ixbevo.network.gateway.util.GatewayLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.ConnectionSpec;
import okhttp3.CookieJar;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.internal.Util;

public final class OkHttpEngine {

    public final OkHttpClient client;
    /**
     * Per-request side data keyed by request. It starts empty and can be shared across threads.
     */
    public final ConcurrentHashMap<GatewayRequest<?>, Object> extras;
    public final DebugInterceptor requestInterceptor;
    public final GatewayConfig gatewayConfig;
    /**
     * Null when no RequestLogger is passed; otherwise it wraps that logger.
     */
    public final NetworkLogInterceptor loggingInterceptor;
    public final ExecutorService executor;
    public final CookieJar cookieJar;
    /**
     * Holds a copy of the caller's list. It stays empty when the argument is null or empty.
     */
    public final ArrayList interceptors = new ArrayList();
    public final GatewayBundle manager;

    public OkHttpEngine(
            @NonNull GatewayConfig config,
            @NonNull GatewayBundle manager,
            ArrayList interceptors,
            DebugInterceptor requestInterceptor,
            RequestLogger logger,
            CookieJar cookieJar) {
        this.extras = new ConcurrentHashMap();
        this.manager = manager;
        this.cookieJar = cookieJar;
        this.gatewayConfig = config;
        this.requestInterceptor = requestInterceptor;
        if (interceptors != null && !interceptors.isEmpty()) {
            this.interceptors.addAll(interceptors);
        }

        if (logger != null) {
            this.loggingInterceptor = new NetworkLogInterceptor(logger);
        } else {
            this.loggingInterceptor = null;
        }

        // Cached pool: threads are created on demand, reused when idle, and named by
        // GatewayThreadFactory.
        this.executor = Executors.newCachedThreadPool(new GatewayThreadFactory());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        DefaultHostnameVerifier hostnameVerifier = new DefaultHostnameVerifier();
        Context context = config.context;
        // The encrypted flag is what switches HttpDNS on. It is logged first, so the choice shows
        // up in the logs.
        boolean isEnabled = config.encrypted;
        StringBuilder msg = new StringBuilder();
        msg.append("getHttpDnsEnable flag: ");
        msg.append(isEnabled);
        GatewayLogger.info("DefaultProgressEngine", msg.toString());
        if (isEnabled) {
            HttpDNS.getInstance().setBuilder(builder, false);
        }

        // Without a jar, OkHttp keeps its default behaviour of storing no cookies.
        if (cookieJar != null) {
            builder.cookieJar(cookieJar);
        }

        EventListener.Factory factory = config.eventListenerFactory;
        if (factory != null) {
            builder.eventListenerFactory(factory);
        }
        // The HTTP cache lives in the directory the config's cache holder names (10 MB at most).
        String cacheDir = config.cache != null ? config.cache.getValue() : null;
        if (cacheDir != null) {
            builder.cache(new okhttp3.Cache(new java.io.File(cacheDir), 10L * 1024 * 1024));
        }
        // Tls1.2 adapt start
        String[] TLS_V12_COMPACT = TlsSocketFactory.enabledProtocols;
        try {
            SSLSocketFactory sslSocketFactory;
            // Below API 22 a "TLSv1.2" context is requested and its factory is wrapped in
            // TlsSocketFactory. From API 22 on, the plain factory of a "TLS" context is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                TlsSocketFactory.initSslContext(sslContext);
                sslSocketFactory = new TlsSocketFactory(sslContext.getSocketFactory());
            } else {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                TlsSocketFactory.initSslContext(sslContext);

                sslSocketFactory = sslContext.getSocketFactory();
            }
            // OkHttp needs a trust manager that matches the socket factory, so the platform's own
            // trust manager is passed with it.
            builder.sslSocketFactory(sslSocketFactory, okhttp3.internal.platform.Platform.get().platformTrustManager());
            // Specs are listed in order of preference: a modern spec limited to TLS 1.2, then the
            // compatible TLS spec, then CLEARTEXT, which still allows plain http URLs.
            ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).build();
            List<ConnectionSpec> specs = new ArrayList<>();
            specs.add(cs);
            specs.add(ConnectionSpec.COMPATIBLE_TLS);
            specs.add(ConnectionSpec.CLEARTEXT);
            builder.connectionSpecs(specs);
        } catch (Exception e) {
            GatewayLogger.error("OkHttpTLSCompat", "Error while setting TLS 1.2");
        }
        // Adapt end
        OkHttpClient.Builder clientBuilder = builder.connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(config.writeTimeout, TimeUnit.MILLISECONDS);
        clientBuilder.hostnameVerifier(hostnameVerifier);


        // Config interceptors become application interceptors and run in list order. A null list
        // adds none.
        List<Interceptor> configInterceptors = config.interceptors;
        if (configInterceptors != null) {
            Iterator<Interceptor> iterator = configInterceptors.iterator();

            while (iterator.hasNext()) {
                Interceptor interceptor = iterator.next();
                clientBuilder.addInterceptor(interceptor);
            }
        }

        OkHttpClient okhttpClient = clientBuilder.build();
        // The flag is checked a second time so that HttpDNS also holds the finished client, not
        // only the builder it configured.
        if (config.encrypted) {
            HttpDNS.getInstance().setOkHttpClient(okhttpClient);
        }
        this.client = okhttpClient;
    }
}
