/*
 * Holds the process-wide gateway settings as a snapshot. Callers fill the public fields of
 * Builder, two of them through chained setters, and the constructor then copies each field once.
 * GatewayClient reads this object for the context, endpoints, device and user identity, app
 * source, log switch, cookie, host, cache and event listener factory that it passes on to every
 * client it builds. Later changes to the builder do not reach a built config, but the objects its
 * fields point to are shared.
 */
package com.ixbevo.network.gateway.api;

import android.content.Context;

import com.ixbevo.network.config.ConfigProvider;

import okhttp3.EventListener;

/**
 * Unified gateway config.
 */
public final class GatewayConfig {
    /**
     * Only clientName has a default; every other field stays null until it is set.
     */
    public static final class Builder {
        public LogSwitch logSwitch;
        /**
         * Kept when a builder never sets a name.
         */
        public String clientName = "UNKNOWN";
        public String appId;
        public KeyValueStore keyValueStore;
        public Context context;
        public LanguageCode endpoint;
        public LanguageCode fallbackEndpoint;
        public String clientVersion;
        public String region;
        public String deviceId;
        public String deviceFingerprint;
        public String appsFlyerId;
        public String mmpId;
        public String userId;
        public AppSource appSource;
        public LanguageCode pollingEndpoint;
        public LanguageCode logEndpoint;
        public LanguageCode metricsEndpoint;
        /** The React Native bundle version the user agent's RNBV= carries. */
        public LanguageCode rnBundleVersion;
        public Logger2 logger;
        public ConfigProvider configProvider;
        /** The OkHttp event listener factory of every gateway client's calls. */
        public EventListener.Factory eventListenerFactory;
        /** The holder of the cookie that gateway requests carry as X-Cookie. */
        public LanguageCode cookie;
        /** The holder of the gateway's host. */
        public LanguageCode host;
        /** The holder of the directory of the gateway clients' HTTP cache. */
        public LanguageCode cache;

        /**
         * Returns the builder itself so that the host and cache setters can be chained.
         */
        public Builder hostFactory(LanguageCode host) {
            this.host = host;
            return this;
        }

        public Builder cacheFactory(LanguageCode cache) {
            this.cache = cache;
            return this;
        }
    }

    public final Context context;
    public final LogSwitch logSwitch;
    public final KeyValueStore keyValueStore;
    /** The key/value store, under the name DataEncryptInterceptor reads it by. */
    public final KeyValueStore config;
    public final String clientName;
    public final String appId;
    public final LanguageCode endpoint;
    public final LanguageCode fallbackEndpoint;
    public final String clientVersion;
    public final String region;
    public final String deviceId;
    public final String deviceFingerprint;
    public final String appsFlyerId;
    public final String mmpId;
    public final String userId;
    public final AppSource appSource;
    public final LanguageCode pollingEndpoint;
    public final LanguageCode logEndpoint;
    public final LanguageCode metricsEndpoint;
    public final LanguageCode rnBundleVersion;
    public final Logger2 logger;
    public final ConfigProvider configProvider;
    /**
     * Passed unchanged into each client's manager config by GatewayClient.
     */
    public final EventListener.Factory eventListenerFactory;
    public final LanguageCode cookie;
    public final LanguageCode host;
    public final LanguageCode cache;

    /**
     * Copies field by field with no validation, so a missing context or app source only shows up
     * when a client reads it.
     */
    public GatewayConfig (Builder builder){
        this.logSwitch = builder.logSwitch;
        this.clientName = builder.clientName;
        this.appId = builder.appId;
        this.keyValueStore = builder.keyValueStore;
        // Set from the same builder field as keyValueStore, so both names always point at one
        // object.
        this.config = builder.keyValueStore;
        this.context = builder.context;
        this.endpoint = builder.endpoint;
        this.fallbackEndpoint = builder.fallbackEndpoint;
        this.clientVersion = builder.clientVersion;
        this.region = builder.region;
        this.deviceId = builder.deviceId;
        this.deviceFingerprint = builder.deviceFingerprint;
        this.appsFlyerId = builder.appsFlyerId;
        this.mmpId = builder.mmpId;
        this.userId = builder.userId;
        this.appSource = builder.appSource;
        this.pollingEndpoint = builder.pollingEndpoint;
        this.logEndpoint = builder.logEndpoint;
        this.metricsEndpoint = builder.metricsEndpoint;
        this.rnBundleVersion = builder.rnBundleVersion;
        this.logger = builder.logger;
        this.configProvider = builder.configProvider;
        this.eventListenerFactory = builder.eventListenerFactory;
        this.cookie = builder.cookie;
        this.host = builder.host;
        this.cache = builder.cache;
    }
}
