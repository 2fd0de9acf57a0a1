/*
 * Reports whether a Wi-Fi network is currently connected, as the boolean property "wifi".
 */
package com.dalveren.app.react.modules.app.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.dalveren.addon.databridge.impl.DataReader;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.asm.binder.ConnectivityProxyConfig;
import com.dalveren.app.asm.binder.ConnectivityStateCallback;

public final class WifiStateProvider implements DataReader {
    @Override
    public JsonObject get(String methodName) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ShopeeApplication
                .getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetwork;
        // When the connectivity proxy is enabled, the lookup goes through
        // ConnectivityStateCallback with the same manager and TYPE_WIFI, instead of calling the
        // manager directly.
        if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
            wifiNetwork = ConnectivityStateCallback.fetchNetworkInfo(connectivityManager, ConnectivityManager.TYPE_WIFI);
        } else {
            wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }

        JsonObject result = new JsonObject();
        // Missing network info counts as disconnected, so the reply always holds a boolean.
        result.addProperty("wifi", wifiNetwork != null && wifiNetwork.isConnected());

        return result;
    }

    @Override
    public boolean containsKey(String methodName) {
        return "wifi".equals(methodName);
    }
}
