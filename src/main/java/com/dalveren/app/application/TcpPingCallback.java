package com.dalveren.app.application;

import com.dalveren.app.util.diff.RegionDiffApiHolder;

import kotlin.jvm.functions.Function0;

/**
 * TcpPingHelper's isTcpConnected: whether the notification TCP channel is up (the region API's
 * isConnected), read at each scheduled ping so that a ping is sent only over a live connection.
 */
public final class TcpPingCallback implements Function0<Boolean> {
    @Override
    public Boolean invoke() {
        return RegionDiffApiHolder.getApi().isConnected();
    }
}
