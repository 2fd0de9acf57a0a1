package com.dalveren.launch.network;

/**
 * Waits on launch requests; told of each one that finishes.
 */
public interface NetworkRequestListener {
    void onRequestFinished(LaunchNetworkRequest request);
}
