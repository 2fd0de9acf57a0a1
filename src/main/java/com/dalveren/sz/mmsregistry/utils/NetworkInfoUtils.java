/*
 * Looks up NetworkInfo for a network type. When ConnectivityProxyConfig reports the proxy enabled,
 * the lookup goes through ConnectivityStateCallback's singleton; otherwise it calls
 * ConnectivityManager.getNetworkInfo directly. The flag is checked on every call, so a toggle
 * takes effect on the next lookup.
 */
package com.dalveren.sz.mmsregistry.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalveren.app.asm.binder.ConnectivityProxyConfig;
import com.dalveren.app.asm.binder.ConnectivityStateCallback;

public final class NetworkInfoUtils {

    public static NetworkInfo getNetworkInfo(ConnectivityManager connectivityManager, int networkType) {
        if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
            ConnectivityStateCallback callback = ConnectivityStateCallback.getInstance();
            return callback.fetchNetworkInfo(connectivityManager, networkType);
        } else {
            return connectivityManager.getNetworkInfo(networkType);
        }
    }


}
