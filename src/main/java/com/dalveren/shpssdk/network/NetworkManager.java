/*
 * Holds a task executor, an SSL helper and an optional proxy that are shared by every request it
 * creates. newRequest and newCallForUrl wrap an Endpoint2 in an HttpRequest2 that is given this
 * manager. The static helpers check connectivity, routing the lookup through a proxy callback when
 * that callback is enabled.
 */
package com.dalveren.shpssdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalveren.app.asm.binder.ConnectivityStateCallback;

import com.dalveren.app.asm.binder.ConnectivityProxyConfig;
import com.dalveren.shpssdk.network.api.Endpoint2;
import com.dalveren.shpssdk.net.TaskExecutor;
import com.dalveren.shpssdk.net.request.HttpRequest2;
import com.dalveren.shpssdk.net.request.Request2;
import com.dalveren.shpssdk.net.ssl.SslHelper;
import com.dalveren.shpssdk.risk.RiskTokenManager2;
import com.dalveren.shpssdk.strings.StringDecoder;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLSocketFactory;

public final class NetworkManager {
    /**
     * Null unless setProxy or setProxyAddress has been called.
     */
    private Proxy proxy;
    private final TaskExecutor taskRunner;
    private final SslHelper sslConfig;

    public NetworkManager() {
        taskRunner = new TaskExecutor();
        sslConfig = new SslHelper();
    }

    /**
     * When the connectivity proxy is enabled the lookup goes through
     * ConnectivityStateCallback.fetchActiveNetworkInfo. Otherwise the
     * ConnectivityManager is queried directly.
     */
    public static NetworkInfo getActiveNetworkInfo(ConnectivityManager connectivityManager){
        if(ConnectivityProxyConfig.isConnectivityProxyEnabled()){
            return ConnectivityStateCallback.fetchActiveNetworkInfo(connectivityManager);
        }
        return connectivityManager.getActiveNetworkInfo();
    }

    public static void printStackTrace(Throwable th) {

    }

    public static boolean isNetworkAvailable() {
        RiskTokenManager2 tokenManager = RiskTokenManager2.getInstance();
        Context context = tokenManager.getAppContext();
        if (context != null) {
            try {
                // Any throwable from the service lookup or the query is swallowed, and the method
                // falls through to return false.
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode("141A191B1216031F001E010E","wuwuwuwvv"));
                NetworkInfo netInfo = NetworkManager.getActiveNetworkInfo(cm);
                if (netInfo != null) {
                    // Gives the availability of the active network; a missing app context or no
                    // active network yields false.
                    return netInfo.isAvailable();
                }

            } catch (Throwable th) {
                printStackTrace(th);
            }
        }
        return false;
    }


    private Endpoint2 buildRequest(String url) {
        // Only the URL is set here; method, params and timeout keep the builder's defaults.
        return new Endpoint2.RequestBuilder().url(url).build();
    }

    public void setProxyAddress(String host, int port) {
        // Always builds an HTTP proxy. InetSocketAddress tries to resolve the host at this point
        // and rejects ports outside 0 to 65535.
        proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
    }

    public Request2 newRequest(Endpoint2 request) {
        return new HttpRequest2(this, request);
    }

    public Proxy getProxy() {
        return proxy;
    }

    /**
     * Returns this so configuration calls can be chained.
     */
    public NetworkManager setKeyManagers(HashMap<String, String> users, KeyManager[] clientMgrs) {
        sslConfig.init(users, clientMgrs);
        return this;
    }

    public NetworkManager setSocketFactory(SSLSocketFactory sslSocketFactory) {
        sslConfig.setSocketFactory(sslSocketFactory);
        return this;
    }

    public SSLSocketFactory getSocketFactory() {
        return sslConfig.getSocketFactory();
    }

    public TaskExecutor getDispatcher() {
        return taskRunner;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public Request2 newCallForUrl(String url) {
        return new HttpRequest2(this, buildRequest(url));
    }


}
