/*
 * Holds shared OkHttp networking state: cookie jar containers, dispatchers, two flags and four
 * interceptor lists that other setup code fills and reads. createSslSocketFactory builds a TLS
 * socket factory from the shared key and trust managers when key management is enabled.
 * addInterceptors appends a fixed sequence of bridge, metrics and wrapped request interceptors to
 * whatever list it is given.
 */
package com.dalveren.app.application;

import com.facebook.react.modules.network.ReactCookieJarContainer;
import com.dalveren.app.network.ReactCsrfInterceptor;
import com.dalveren.app.network.SecurityAcInterceptor;
import com.dalveren.app.network.antifraud.ApiProtectionInterceptor;
import com.dalveren.app.network.keymanagers.CustomKeyManager;
import com.dalveren.app.network.keymanagers.CustomTrustManager;
import com.dalveren.app.network.keymanagers.KeyManagerConstants;
import com.dalveren.app.network.keymanagers.NetworkKeyManager;
import com.dalveren.app.network.useragent.UserAgentInterceptor;
import com.dalveren.app.util.ShopeeCookieJar;
import com.dalveren.shopeenetwork.okhttp.dnsmode.HttpMetricsInterceptor;
import com.dalveren.dalnezo.cronet.interceptor.CronetBridgeInterceptor;
import com.dalveren.dalnezo.cronet.interceptor.CronetDelegatingInterceptor;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;

public final class NetworkConfig {
    public ReactCookieJarContainer cookieJarContainer;
    public ReactCookieJarContainer shopeeCookieJarContainer;
    public Dispatcher dispatcher;
    public Dispatcher backupDispatcher;
    public ArrayList<Interceptor> earlyInterceptors = new ArrayList<>();
    public ArrayList<Interceptor> notificationInterceptors = new ArrayList<>();
    public ArrayList<Interceptor> networkInterceptors = new ArrayList<>();
    public ArrayList<Interceptor> applicationInterceptors = new ArrayList<>();

    public boolean ready = false;
    /**
     * NetworkInterceptorInstaller sets this after its one-time additions, so later
     * setupInterceptors calls skip them.
     */
    public boolean interceptorsInstalled = false;

    public static SSLSocketFactory createSslSocketFactory() {
        int stable = NetworkKeyManager.$stable;
        NetworkKeyManager manager = NetworkKeyManager.Holder.INSTANCE;
        boolean enabled = manager.enabled;
        SSLSocketFactory sslSocketFactory = null;
        // When key management is disabled, or TLS setup throws one of the caught exceptions, the
        // method returns null. Callers then get no custom socket factory.
        if (enabled) {
            try {
                List<String> tags = KeyManagerConstants.tags;
                manager.trustManager.hashCode();
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Each array holds a single manager, and the null SecureRandom makes SSLContext
                // use its default random source.
                sslContext.init(new CustomKeyManager[]{manager.keyManager},
                        new CustomTrustManager[]{manager.trustManager}, null);
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                List<String> tags = KeyManagerConstants.tags;
                e.getMessage();
            }
        }
        return sslSocketFactory;
    }

    public final void addInterceptors(ArrayList<Interceptor> list) {
        // OkHttp runs a list's interceptors on a request in list order. So the bridge and metrics
        // interceptors see the request before the user-agent, API protection, CSRF and security
        // interceptors, which each go into a delegating wrapper.
        list.add(new CronetBridgeInterceptor(getCookieJarContainer(), "com.dalveren.cronet.reactnative"));
        list.add(new HttpMetricsInterceptor());
        list.add(new CronetDelegatingInterceptor(new UserAgentInterceptor()));
        list.add(new CronetDelegatingInterceptor(new ApiProtectionInterceptor()));
        list.add(new CronetDelegatingInterceptor(new ReactCsrfInterceptor()));
        list.add(new CronetDelegatingInterceptor(new SecurityAcInterceptor()));
    }

    public final ReactCookieJarContainer getCookieJarContainer() {
        // The container and its ShopeeCookieJar are created on the first call, and later calls
        // return the same container.
        if (cookieJarContainer == null) {
            cookieJarContainer = new ReactCookieJarContainer();
            cookieJarContainer.setCookieJar(new ShopeeCookieJar());
        }
        return cookieJarContainer;
    }
}
