/*
 * Fallback status chosen by the monitor when no connectivity manager is available; it always
 * reports code 4 and the name UNKNOWN.
 */
package com.dalveren.app.network.status.connectivity;

import org.jetbrains.annotations.NotNull;

public final class UnknownConnectivityStatus implements ConnectivityStatus {
    @NotNull
    public static final UnknownConnectivityStatus INSTANCE = new UnknownConnectivityStatus();

    @Override
    public int getStatusCode() {
        return 4;
    }

    @NotNull
    @Override
    public String getStatusName() {
        return "UNKNOWN";
    }
}
