package com.dalveren.app.network.status.connectivity;

/**
 * Told when the device's connectivity changes: the new status code (see NetworkStatus) and whether
 * a network is connected.
 */
public interface ConnectivityCallback {
    void onConnectivityChanged(int networkState, boolean isNetworkConnected);
}
