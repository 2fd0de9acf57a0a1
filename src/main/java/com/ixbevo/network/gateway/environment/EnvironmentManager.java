/*
 * Keeps a registry of gateway environments keyed by their type and tracks which one is selected.
 * registerEnvironment copies an EnvironmentConfig into a GatewayEnvironment through its Builder
 * and stores it. selectEnvironment must come after registration; it publishes the chosen
 * environment through three volatile fields that are always set to the same object.
 */
package com.ixbevo.network.gateway.environment;

import app.text.StringFormatter;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.model.GatewayEnvironment;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 环境管理器
 */
public final class EnvironmentManager {

    /**
     * 已注册所有环境map维护，环境类型为key
     */
    public final ConcurrentHashMap<Integer, GatewayEnvironment> environments = new ConcurrentHashMap<>();

    /**
     * 当前使用环境
     */
    public volatile GatewayEnvironment currentEnvironment;

    /** The current environment, under the name AesGcmUtil reads its public key by; set with currentEnvironment. */
    public volatile GatewayEnvironment config;

    /**
     * The same selected environment, under the name the request builders read its URLs by.
     */
    public volatile GatewayEnvironment endpoint;

    /**
     * Some values change name on the way in: getEnvironmentId fills priority, getPinConfig fills
     * networkConfig, and getCodeMap fills messageMap.
     */
    public final void registerEnvironment(@NonNull EnvironmentConfig envConfig) {
        GatewayEnvironment.Builder builder = new GatewayEnvironment.Builder();
        builder.envId = envConfig.getType();
        builder.envName = envConfig.getDisplayName();
        builder.baseUrl = envConfig.getApiUrl();
        builder.gatewayUrl = envConfig.getWebUrl();
        builder.userApiUrl = envConfig.getUserApiUrl();
        builder.networkConfig = envConfig.getPinConfig();
        builder.hostConfig = envConfig.getHostConfig();
        builder.priority = envConfig.getEnvironmentId();
        builder.publicKey = envConfig.getPublicKey();
        builder.messageMap = envConfig.getCodeMap();
        GatewayEnvironment environment = new GatewayEnvironment(builder);


        // Registering the same type again replaces the earlier entry. Dev (2), Live Staging (3)
        // and Live (4) each take their own key.
        environments.put(envConfig.getType(), environment);
    }

    /**
     * All three fields are set before the null check. Selecting type 5 when only 2 to 4 are
     * registered clears the current selection and then throws.
     */
    public final void selectEnvironment(int type) {
        currentEnvironment = environments.get(type);
        config = currentEnvironment;
        endpoint = currentEnvironment;
        if (currentEnvironment == null) {
            throw new RuntimeException(StringFormatter.concat("not support environment type: ", type));
        }
    }
}
