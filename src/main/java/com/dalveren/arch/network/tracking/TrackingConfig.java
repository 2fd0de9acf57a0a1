/*
 * Two integer settings: the TCP ping interval in seconds and an error sampling rate.
 */
package com.dalveren.arch.network.tracking;

public interface TrackingConfig {
    int getTcpPingIntervalTimeInSeconds();

    int getTcpConnectionErrorTrackingSampleRate();
}
