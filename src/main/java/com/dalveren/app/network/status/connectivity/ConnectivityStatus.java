/*
 * Contract for a connectivity reading: a numeric status code and its name.
 */
package com.dalveren.app.network.status.connectivity;

import org.jetbrains.annotations.NotNull;

public interface ConnectivityStatus {
    int getStatusCode();

    @NotNull
    String getStatusName();
}
