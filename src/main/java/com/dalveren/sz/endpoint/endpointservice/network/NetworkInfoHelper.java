/*
 * Fetches NetworkInfo for one network type, through ConnectivityStateCallback when the
 * connectivity proxy is enabled and otherwise straight from ConnectivityManager; getNetworkType
 * uses it for its Wi-Fi, mobile and Ethernet checks.
 */
package com.dalveren.sz.endpoint.endpointservice.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalveren.app.asm.binder.ConnectivityProxyConfig;
import com.dalveren.app.asm.binder.ConnectivityStateCallback;

public final class NetworkInfoHelper {
    public static NetworkInfo getNetworkInfoCompat(ConnectivityManager cm, final int networkType) {
        if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
            return ConnectivityStateCallback.fetchNetworkInfo(cm, networkType);
        } else {
            return cm.getNetworkInfo(networkType);
        }
    }
}
