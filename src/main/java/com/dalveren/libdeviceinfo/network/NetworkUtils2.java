/*
 * Reads the state of the active network. When ConnectivityProxyConfig reports the proxy as
 * enabled, each lookup goes through ConnectivityStateCallback; otherwise it goes to
 * ConnectivityManager. isNetworkConnected picks its path by API level: below M it checks
 * NetworkInfo.isConnected, and from M on it inspects the capabilities of the active network. Each
 * method reads the proxy flag on its own, so a single call can read it more than once.
 */
package com.dalveren.libdeviceinfo.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;


import com.dalveren.app.asm.binder.ConnectivityProxyConfig;
import com.dalveren.app.asm.binder.ConnectivityStateCallback;

/**
 * 获取网络信息
 */
public final class NetworkUtils2 {

    public static Network getActiveNetwork(ConnectivityManager connectivityManager) {
        if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
            return ConnectivityStateCallback.fetchActiveNetwork(connectivityManager);
        }
        return connectivityManager.getActiveNetwork();
    }

    public static NetworkCapabilities getNetworkCapabilities(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = getActiveNetwork(connectivityManager);
        // The network was fetched before this check, so in proxy mode it also came from the proxy.
        // On the direct path below, any exception is swallowed and null is returned.
        if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
            return ConnectivityStateCallback.fetchNetworkCapabilities(connectivityManager, network);
        }
        NetworkCapabilities networkCapabilities = null;
        try {
            networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        } catch (Exception ignored) {
        }
        return networkCapabilities;
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return ConnectivityProxyConfig.isConnectivityProxyEnabled() ? ConnectivityStateCallback.fetchActiveNetworkInfo(connectivityManager) : connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        // ConnectivityManager.getActiveNetwork needs API 23, so older devices fall back to
        // NetworkInfo.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            NetworkInfo activeNetwork = getActiveNetworkInfo(context.getApplicationContext());
            return activeNetwork != null && activeNetwork.isConnected();
        }
        NetworkCapabilities networkCapabilities = getNetworkCapabilities(context);
        if (networkCapabilities == null) {
            return false;
        }
        // Only these four transports count as connected. Missing capabilities, or any other
        // transport on its own, yields false.
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);
    }
}
