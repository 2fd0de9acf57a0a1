package com.dalveren.launch.network;

/**
 * Told when a launch request starts and finishes; postRequestFinished reports the finish after
 * the reports already queued.
 */
public interface NetworkRequestObserver {
    void onRequestStart(LaunchNetworkRequest request);

    void onRequestFinished(LaunchNetworkRequest request);

    void postRequestFinished(LaunchNetworkRequest request);
}
