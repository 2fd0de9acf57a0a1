package com.ixbevo.network.gateway.manager;

import android.content.Context;

import com.ixbevo.network.config.ConfigProvider;
import com.ixbevo.network.gateway.ApiPathRegistry;
import com.ixbevo.network.gateway.api.LanguageCode;
import com.ixbevo.network.gateway.api.Logger2;
import com.ixbevo.network.gateway.api.Releasable;
import com.ixbevo.network.gateway.constant.ClientSource;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;

/**
 * One gateway client's config: built once by GatewayClient, read by the engine (timeouts,
 * interceptors), by each call as its context (headers and common params) and by the route choice.
 * Values that change while the app runs (language, location, cookie ...) are held as LanguageCode
 * and read on each request.
 */
public final class GatewayConfig {
    /** A list of a config's string values, kept in the order they were added. */
    public static final class ValueList extends ArrayList<String> {
    }

    public static final class Builder {
        public Context context;
        public LanguageCode endpoint;
        public LanguageCode fallbackEndpoint;
        public LanguageCode pollingEndpoint;
        public LanguageCode logEndpoint;
        public LanguageCode metricsEndpoint;
        public String appId;
        public String appKey;
        public String clientId;
        public String clientVersion;
        public String region;
        public String deviceId;
        public String userId;
        public String source;
        public String platform;
        public String channel;
        public String from;
        public String appVersion;
        public int appVersionCode;
        public String sdkVersion;
        public String appPackageName = "";
        public String deviceFingerprint;
        public String appsflyerId;
        public String mmpId;
        public Boolean isJailbreak;
        public ClientSource archType = ClientSource.SHOPEEPAY_APP;
        public LanguageCode rnVersion;
        public LanguageCode language;
        public LanguageCode partnerUid;
        public LanguageCode latitude;
        public LanguageCode longitude;
        public LanguageCode szBlackbox;
        public LanguageCode cookie;
        /** The holder of the gateway's host. */
        public LanguageCode host;
        /** The holder of the directory of the client's HTTP cache; null for none. */
        public LanguageCode cache;
        /** The converter the client was built with (GatewayClient.Builder.converterFactory). */
        public Object converter;
        public int retryCount;
        public Object tokenProvider;
        public Object signatureProvider;
        public Object deviceInfoProvider;
        public Logger2 logger;
        public ConfigProvider configProvider;
        public Releasable keyProvider;
        public ClientSource gatewayType;
        public int connectTimeout;
        public int readTimeout;
        public int writeTimeout;
        public Dns dns;
        public boolean encrypted;
        public EventListener.Factory eventListenerFactory;
        public List<Interceptor> interceptors = new ArrayList<>();
    }

    public final Context context;
    public final LanguageCode endpoint;
    public final LanguageCode fallbackEndpoint;
    public final LanguageCode pollingEndpoint;
    public final LanguageCode logEndpoint;
    public final LanguageCode metricsEndpoint;
    public final String appId;
    public final String appKey;
    public final String clientId;
    public final String clientVersion;
    public final String region;
    public final String deviceId;
    public final String userId;
    public final String source;
    public final String platform;
    public final String channel;
    public final String from;
    public final String appVersion;
    public final int appVersionCode;
    public final String sdkVersion;
    public final String appPackageName;
    public final String deviceFingerprint;
    public final String appsflyerId;
    public final String mmpId;
    public final Boolean isJailbreak;
    public final ClientSource archType;
    public final LanguageCode rnVersion;
    public final LanguageCode language;
    public final LanguageCode partnerUid;
    public final LanguageCode latitude;
    public final LanguageCode longitude;
    public final LanguageCode szBlackbox;
    public final LanguageCode cookie;
    public final LanguageCode host;
    public final LanguageCode cache;
    public final Object converter;
    public final int retryCount;
    public final Object tokenProvider;
    public final Object signatureProvider;
    public final Object deviceInfoProvider;
    public final Logger2 logger;
    public final ConfigProvider configProvider;
    public final Releasable keyProvider;
    public final ClientSource gatewayType;
    public final int connectTimeout;
    public final int readTimeout;
    public final int writeTimeout;
    public final Dns dns;
    public final boolean encrypted;
    public final EventListener.Factory eventListenerFactory;
    public final List<Interceptor> interceptors;

    public GatewayConfig(Builder builder) {
        this.context = builder.context;
        this.endpoint = builder.endpoint;
        this.fallbackEndpoint = builder.fallbackEndpoint;
        this.pollingEndpoint = builder.pollingEndpoint;
        this.logEndpoint = builder.logEndpoint;
        this.metricsEndpoint = builder.metricsEndpoint;
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.clientId = builder.clientId;
        this.clientVersion = builder.clientVersion;
        this.region = builder.region;
        this.deviceId = builder.deviceId;
        this.userId = builder.userId;
        this.source = builder.source;
        this.platform = builder.platform;
        this.channel = builder.channel;
        this.from = builder.from;
        this.appVersion = builder.appVersion;
        this.appVersionCode = builder.appVersionCode;
        this.sdkVersion = builder.sdkVersion;
        this.appPackageName = builder.appPackageName;
        this.deviceFingerprint = builder.deviceFingerprint;
        this.appsflyerId = builder.appsflyerId;
        this.mmpId = builder.mmpId;
        this.isJailbreak = builder.isJailbreak;
        this.archType = builder.archType;
        this.rnVersion = builder.rnVersion;
        this.language = builder.language;
        this.partnerUid = builder.partnerUid;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.szBlackbox = builder.szBlackbox;
        this.cookie = builder.cookie;
        this.host = builder.host;
        this.cache = builder.cache;
        this.converter = builder.converter;
        this.retryCount = builder.retryCount;
        this.tokenProvider = builder.tokenProvider;
        this.signatureProvider = builder.signatureProvider;
        this.deviceInfoProvider = builder.deviceInfoProvider;
        this.logger = builder.logger;
        this.configProvider = builder.configProvider;
        this.keyProvider = builder.keyProvider;
        this.gatewayType = builder.gatewayType;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.dns = builder.dns;
        this.encrypted = builder.encrypted;
        this.eventListenerFactory = builder.eventListenerFactory;
        this.interceptors = builder.interceptors == null ? new ArrayList<>() : new ArrayList<>(builder.interceptors);
    }

    /**
     * Whether the path is one of the gateway's known API paths (exact match).
     */
    public boolean isPathExist(String path) {
        return path != null && ApiPathRegistry.apiPaths.contains(path);
    }
}
