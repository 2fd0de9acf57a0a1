/*
 * Contract each regional environment implements to give EnvironmentManager its type key, URLs,
 * pinning and intercept-host settings, display name, id, public key and key table.
 */
package com.ixbevo.network.gateway.environment.config;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;

import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

public interface EnvironmentConfig {
    int getType();

    @NotNull
    String getApiUrl();

    @NotNull
    String getWebUrl();

    @NotNull
    String getUserApiUrl();

    ServerCertConfig getPinConfig();

    @NotNull
    InterceptHostConfig getHostConfig();

    @NotNull
    String getDisplayName();

    int getEnvironmentId();

    @NotNull
    String getPublicKey();

    @NotNull
    TreeMap<Integer, String> getCodeMap();
}
