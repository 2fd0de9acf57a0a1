package com.ixbevo.network.gateway.environment.model;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;

import java.util.TreeMap;

public final class GatewayEnvironment {
    public final int envId;
    public final String baseUrl;
    public final String gatewayUrl;
    /** The address of the user API, which user API paths go to whatever their intercept type. */
    public final String userApiUrl;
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
        userApiUrl = builder.userApiUrl;
        envName = builder.envName;
        networkConfig = builder.networkConfig;
        hostConfig = builder.hostConfig;
        priority = builder.priority;
        publicKey = builder.publicKey;
        messageMap = builder.messageMap;
    }

    /** The three addresses a gateway call may go to in this environment. */
    public Endpoints getEndpoints() {
        return new Endpoints(userApiUrl, baseUrl, gatewayUrl);
    }

    /**
     * userApiUrl takes the user API paths, gatewayV2Url the gateway V2 calls (the config's api url)
     * and defaultUrl every other call (the config's gateway url).
     */
    public static final class Endpoints {
        public final String userApiUrl;
        public final String gatewayV2Url;
        public final String defaultUrl;

        public Endpoints(String userApiUrl, String gatewayV2Url, String defaultUrl) {
            this.userApiUrl = userApiUrl;
            this.gatewayV2Url = gatewayV2Url;
            this.defaultUrl = defaultUrl;
        }
    }

    public static final class Builder {
        public int envId;
        public String baseUrl;
        public String gatewayUrl;
        public String userApiUrl;
        public String envName;
        public ServerCertConfig networkConfig;
        public InterceptHostConfig hostConfig;
        public int priority;
        public String publicKey;
        public TreeMap<Integer, String> messageMap;
    }
}
