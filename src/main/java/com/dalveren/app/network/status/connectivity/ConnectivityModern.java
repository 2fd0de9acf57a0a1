package com.dalveren.app.network.status.connectivity;

import android.annotation.TargetApi;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import org.jetbrains.annotations.NotNull;

/**
 * Connectivity from API 24: the default network's capabilities, kept current by a default-network
 * callback that tells the notifier of each change. Codes as in ConnectivityLegacy.
 */
@TargetApi(24)
public final class ConnectivityModern implements ConnectivityStatus {

    @NotNull
    private final ConnectivityManager connectivityManager;
    @NotNull
    private final ConnectivityCallback callback;

    public ConnectivityModern(@NotNull ConnectivityManager connectivityManager, @NotNull ConnectivityCallback callback) {
        this.connectivityManager = connectivityManager;
        this.callback = callback;
        connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NotNull Network network) {
                ConnectivityModern.this.callback.onConnectivityChanged(getStatusCode(), true);
            }

            @Override
            public void onCapabilitiesChanged(@NotNull Network network, @NotNull NetworkCapabilities capabilities) {
                ConnectivityModern.this.callback.onConnectivityChanged(codeOf(capabilities, network), true);
            }

            @Override
            public void onLost(@NotNull Network network) {
                ConnectivityModern.this.callback.onConnectivityChanged(0, false);
            }
        });
    }

    @Override
    public int getStatusCode() {
        Network network = connectivityManager.getActiveNetwork();
        if (network == null) {
            return 0;
        }
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        if (capabilities == null) {
            return 0;
        }
        return codeOf(capabilities, network);
    }

    @NotNull
    @Override
    public String getStatusName() {
        return ConnectivityLegacy.nameOf(getStatusCode());
    }

    private int codeOf(@NotNull NetworkCapabilities capabilities, @NotNull Network network) {
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            return 3;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return 2;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            NetworkInfo info = connectivityManager.getNetworkInfo(network);
            return info == null ? 1 : ConnectivityLegacy.mobileCode(info.getSubtype());
        }
        return 4;
    }
}
