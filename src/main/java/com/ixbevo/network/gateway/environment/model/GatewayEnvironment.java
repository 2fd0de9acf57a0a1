package com.ixbevo.network.gateway.environment.model;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;

import java.util.TreeMap;

public final class GatewayEnvironment {
    public final int envId;
    public final String baseUrl;
    public final String gatewayUrl;
    public final String envName;
    public final ServerCertConfig networkConfig;
    public final InterceptHostConfig hostConfig;
    public final int priority;
    public final String publicKey;
    public final TreeMap<Integer, String> messageMap;

    public GatewayEnvironment(Builder builder) {
        envId = builder.envId;
        baseUrl = builder.baseUrl;
        gatewayUrl = builder.gatewayUrl;
        envName = builder.envName;
        networkConfig = builder.networkConfig;
        hostConfig = builder.hostConfig;
        priority = builder.priority;
        publicKey = builder.publicKey;
        messageMap = builder.messageMap;
    }

    public static final class Builder {
        public int envId;
        public String baseUrl;
        public String gatewayUrl;
        public String envName;
        public ServerCertConfig networkConfig;
        public InterceptHostConfig hostConfig;
        public int priority;
        public String publicKey;
        public TreeMap<Integer, String> messageMap;
    }
}
