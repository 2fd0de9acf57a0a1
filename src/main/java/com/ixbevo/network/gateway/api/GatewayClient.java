/*
 * Builds a gateway client from two sources: the process-wide config and manager held by
 * GatewayManager, and the per-client settings collected in a builder. The constructor checks the
 * global region first. It then merges global fields and builder fields into a manager-side config,
 * wraps that with the current environment in a bundle, adds request logging and a debug
 * interceptor when a log switch exists, and hands it all to an OkHttpEngine. execute makes an
 * OkHttpCall on that engine and runs it on the calling thread, while requestAsync runs the same
 * path on the engine's executor and reports to a callback. GatewayManager's instance must hold a
 * global config before any client is built.
 */
package com.ixbevo.network.gateway.api;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import com.ixbevo.network.gateway.constant.ClientSource;
import com.ixbevo.network.gateway.engine.OkHttpEngine;
import com.ixbevo.network.gateway.environment.EnvironmentManager;
import com.ixbevo.network.gateway.environment.config.RegionEnvironmentConfigs;
import com.ixbevo.network.gateway.interceptor.impl.DebugInterceptor;
import com.ixbevo.network.gateway.internal.OkHttpCall;
import com.ixbevo.network.gateway.log.GsonFormatter;
import com.ixbevo.network.gateway.log.ProtobufFormatter;
import com.ixbevo.network.gateway.log.RequestLogger;
import com.ixbevo.network.gateway.log.StructuredFormatter;
import com.ixbevo.network.gateway.manager.GatewayBundle;

import okhttp3.CookieJar;

/**
 * The Gateway client.
 */
public final class GatewayClient {

    /**
     * Self-typed builder: T is the concrete subclass, so chained setters such as converterFactory
     * return that subclass rather than BaseBuilder. Fields are public and set directly; the
     * constructor only fills the client source and the three timeouts.
     */
    public abstract static class BaseBuilder<T extends BaseBuilder<T>> {
        public Releasable keyProvider;
        public boolean encrypted;
        public CookieJar cookieJar;
        public ClientSource gatewayType;

        public int connectTimeout;
        public int readTimeout;
        public int writeTimeout;

        /**
         * When true, the constructor skips the check that the global region has environment
         * configs.
         */
        public boolean validRegion = false;

        /** The converter of this client's calls, handed on to its config. */
        public Object converter;

        /**
         * Passed to the engine as the same list object, not a copy.
         */
        public final ArrayList extras = new ArrayList<>();
        /**
         * Copied element by element into the client at construction, so adding to this list
         * afterwards does not change a built client.
         */
        public final ArrayList interceptors = new ArrayList<>();

        /**
         * Becomes the manager config's interceptor list, handed over as the same list object.
         */
        public final ArrayList managerInterceptors = new ArrayList<>();

        /**
         * Each timeout starts at 10000 and the client source starts at a fixed default, so a
         * builder used without any setters already passes the null check in build.
         */
        public BaseBuilder() {
            this.gatewayType = ClientSource.SHOPEEPAY_APP;
            this.connectTimeout = 10000;
            this.readTimeout = 10000;
            this.writeTimeout = 10000;
        }

        /**
         * The unchecked cast holds because every subclass names itself as T, as Builder does.
         */
        @SuppressWarnings("unchecked")
        public final T converterFactory(Object converter) {
            this.converter = converter;
            return (T) this;
        }

        /**
         * Only a client source set back to null is rejected here; the region check comes later, in
         * the constructor, and also throws IllegalArgumentException.
         */
        public final GatewayClient build() {
            if (this.gatewayType == null) {
                throw new IllegalArgumentException("gatewayType can't be " + this.gatewayType);
            }
            return new GatewayClient(this);
        }

    }

    public static final class Builder extends BaseBuilder<Builder> {
        public Builder() {
        }
    }

    public final ArrayList interceptors;
    public com.ixbevo.network.gateway.manager.GatewayConfig managerConfig;
    public OkHttpEngine engine;

    /**
     * An unsupported region throws before any config is built, so a rejected client never gets an
     * engine.
     */
    public GatewayClient(BaseBuilder builder) {
        this.interceptors = new ArrayList<>();
        this.interceptors.addAll(builder.interceptors);

        // A client is built only for a region that has environment configs, unless the builder
        // vouches for its region (validRegion).
        final String region = GatewayManager.InstanceAccessor.getInstance().getGlobalConfig().region;
        // Example: validRegion false and a region with no environment configs gives true and the
        // throw below; validRegion true gives false whatever the region.
        final  boolean invalidRegion = !builder.validRegion && !RegionEnvironmentConfigs.isSupported(region);

        if (invalidRegion) {
            new ConcurrentHashMap<>();
            throw new IllegalArgumentException("unknown value of region: " + region);
        } else {
            // Fields read from the global config are shared by every client. Timeouts, key
            // provider, client source, encryption, manager interceptors and converter come from
            // this builder, and the rest are set to null, 0 or a fixed value.
            GatewayConfig globalConfig = GatewayManager.InstanceAccessor.getInstance().getGlobalConfig();
            com.ixbevo.network.gateway.manager.GatewayConfig.Builder configBuilder = new com.ixbevo.network.gateway.manager.GatewayConfig.Builder();
            configBuilder.context = globalConfig.context;
            configBuilder.endpoint = globalConfig.endpoint;
            configBuilder.appId = globalConfig.appId;
            configBuilder.appKey = null;
            configBuilder.fallbackEndpoint = globalConfig.fallbackEndpoint;
            configBuilder.clientVersion = globalConfig.clientVersion;
            configBuilder.region = globalConfig.region;
            configBuilder.deviceId = globalConfig.deviceId;
            configBuilder.deviceFingerprint = globalConfig.deviceFingerprint;
            configBuilder.appsflyerId = globalConfig.appsFlyerId;
            configBuilder.mmpId = globalConfig.mmpId;
            configBuilder.userId = globalConfig.userId;
            // The global config must carry an app source and a context, read a few lines below, or
            // this constructor throws NullPointerException.
            configBuilder.source = globalConfig.appSource.getSource();
            configBuilder.retryCount = 0;
            configBuilder.tokenProvider = null;
            configBuilder.signatureProvider = null;
            configBuilder.deviceInfoProvider = null;
            configBuilder.platform = "app";
            configBuilder.channel = null;
            configBuilder.pollingEndpoint = globalConfig.pollingEndpoint;
            configBuilder.logEndpoint = globalConfig.logEndpoint;
            configBuilder.metricsEndpoint = globalConfig.metricsEndpoint;
            configBuilder.logger = null;
            String packageName = globalConfig.context.getPackageName();
            // A null package name is stored as an empty string.
            configBuilder.appPackageName = packageName == null ? "" : packageName;
            configBuilder.configProvider = null;
            configBuilder.keyProvider = builder.keyProvider;
            configBuilder.gatewayType = builder.gatewayType;
            configBuilder.connectTimeout = builder.connectTimeout;
            configBuilder.readTimeout = builder.readTimeout;
            configBuilder.writeTimeout = builder.writeTimeout;
            configBuilder.dns = null;
            configBuilder.encrypted = builder.encrypted;
            configBuilder.interceptors = builder.managerInterceptors;
            configBuilder.eventListenerFactory = globalConfig.eventListenerFactory;
            configBuilder.cookie = globalConfig.cookie;
            configBuilder.host = globalConfig.host;
            configBuilder.cache = globalConfig.cache;
            configBuilder.converter = builder.converter;
            // The common params' rn_version and language read the global RN bundle version and
            // language holders.
            configBuilder.rnVersion = globalConfig.rnBundleVersion;
            configBuilder.language = globalConfig.endpoint;
            this.managerConfig = new com.ixbevo.network.gateway.manager.GatewayConfig(configBuilder);

            CookieJar cookieJar = builder.cookieJar;
            EnvironmentManager environment = GatewayManager.InstanceAccessor.getInstance().environment;
            // Read from the global config, so every client follows the same debug switch.
            LogSwitch logSwitch = globalConfig.logSwitch;
            com.ixbevo.network.gateway.manager.GatewayConfig config = this.managerConfig;
            GatewayBundle bundle = new GatewayBundle(config, environment);
            ArrayList extras = builder.extras;

            // Request logging is only installed while the debug switch is on; the debug interceptor,
            // whose host override follows the setting gateway.url, wherever there is a switch
            RequestLogger requestLogger;
            // The three formatters are added in this fixed order; a switch that is null or off
            // leaves the engine without a logger.
            if (logSwitch != null && logSwitch.isEnabled()) {
                RequestLogger.Builder loggerBuilder = new RequestLogger.Builder();
                loggerBuilder.addFormatter(new GsonFormatter());
                loggerBuilder.addFormatter(new ProtobufFormatter());
                loggerBuilder.addFormatter(new StructuredFormatter());
                requestLogger = new RequestLogger(loggerBuilder);
            } else {
                requestLogger = null;
            }
            // Unlike the logger, this interceptor is created whenever a switch exists, even while
            // the switch is off.
            DebugInterceptor debugInterceptor = logSwitch != null ? new DebugInterceptor(logSwitch) : null;

            this.engine = new OkHttpEngine(
                    config,
                    bundle,
                    extras,
                    debugInterceptor,
                    requestLogger,
                    cookieJar
            );
        }
    }

    /**
     * Runs synchronously on the calling thread. The call gets the engine's OkHttp client, gateway
     * config and manager, and it is put into the engine's extras, keyed by the request object,
     * before it runs.
     */
    public final <T> GatewayResponse<T> execute(GatewayRequest<T> request) {
        OkHttpEngine engine = this.engine;
        OkHttpCall call = new OkHttpCall<>(engine, engine.client, engine.gatewayConfig, engine.manager, request);
        engine.extras.put(request, call);
        return call.execute();
    }

    /**
     * Runs the request on the engine's pool and hands the answer to the callback (which may be
     * null): onSuccess with the data when the code is 0, else onError with code, message and
     * error data.
     */
    @SuppressWarnings("unchecked")
    public final void requestAsync(GatewayRequest<?> request, GatewayCallback callback) {
        // The request is executed even when the callback is null; only the reporting is skipped.
        engine.executor.execute(() -> {
            GatewayResponse<?> response = execute(request);
            if (callback == null) {
                return;
            }
            // isSuccess tests only for a gateway code of 0, not the HTTP status.
            if (response.isSuccess()) {
                callback.onSuccess(response.data);
            } else {
                callback.onError(response.code, response.message, response.errorData);
            }
        });
    }

    public GatewayClient() {
        throw null;
    }
}
