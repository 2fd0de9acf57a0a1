/*
 * Describes one concrete network request: its URL parts, method, headers, path, query and form
 * parameters, body, retries and expected response type, plus a requestId that identifies it.
 * Builder can start from a GatewayRequest, from an existing RequestConfig (so interceptors can
 * derive a modified copy that keeps the same requestId), or from just the gateway config. build
 * enforces that url and interceptorType are set. The config takes the builder's map instances as
 * they are.
 */
package com.ixbevo.network.gateway.internal;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.api.GatewayRequest;
import com.ixbevo.network.gateway.api.InterceptType;
import com.ixbevo.network.gateway.manager.GatewayConfig;
import com.ixbevo.network.gateway.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import text.LogHelper;

/**
 * 主要职责：
 * <li>定义请求的各项配置，可理解为GatewayRequest的增强版</li>
 * <li>标示同一个请求</li>
 *
 */
public final class RequestConfig {

    public static final class Builder {

        @NonNull
        public final GatewayConfig gatewayContext;

        public InterceptType interceptorType;

        public String baseUrl;

        public String url;

        /**
         * uuid of a gateway request
         */
        public String requestId = UUID.randomUUID().toString();

        /**
         * The map references are final, but their contents can change; the copy constructor fills
         * them with putAll, so edits to a copy do not reach the source maps.
         */
        public final HashMap<String, String> headers = new HashMap<>();

        public final HashMap<String, String> pathParams = new HashMap<>();

        /**
         * post/get
         */
        public String method = "POST";

        public final HashMap<String, String> queryParams = new HashMap<>();

        public final HashMap<String, String> formFields = new HashMap<>();

        public retrofit2.adapter.rxjava2.GatewayRequestBody body;

        public retrofit2.adapter.rxjava2.GatewayRequestBody fallbackBody;

        public long timestamp;

        public Object tag;

        /**
         * Defaults to 1 when the builder is made from the config alone.
         */
        public int maxRetries = 1;
        /**
         * 请求返回值类型
         */
        public Class<?> responseType;

        /**
         * Empty by default, so the label is never null unless set explicitly.
         */
        public String label = "";

        /**
         * Maps are copied entry by entry, while body, fallbackBody, tag and responseType are
         * shared references. requestId, gatewayContext and interceptorType are carried over, so
         * the derived config still identifies as the same request.
         */
        public Builder(RequestConfig existedOne) {
            super();
            Builder self = this;
            self.requestId = existedOne.requestId;
            self.url = existedOne.url;
            self.formFields.putAll(existedOne.formFields);
            self.headers.putAll(existedOne.headers);
            self.body = existedOne.body;
            self.fallbackBody = existedOne.fallbackBody;
            self.timestamp = existedOne.timestamp;
            self.baseUrl = existedOne.baseUrl;
            self.method = existedOne.method;
            self.queryParams.putAll(existedOne.queryParams);
            self.pathParams.putAll(existedOne.pathParams);
            self.tag = existedOne.tag;
            self.maxRetries = existedOne.maxRetries;
            self.responseType = existedOne.responseType;
            self.label = existedOne.label;
            this.gatewayContext = existedOne.gatewayContext;
            this.interceptorType = existedOne.interceptorType;
        }

        /**
         * The request path becomes baseUrl and url stays null, so url must be set before build or
         * build throws. Null maps on the request are skipped rather than copied, and the request
         * body is kept as tag.
         */
        public Builder(GatewayRequest<?> request, GatewayConfig gatewayContext) {
            super();
            this.baseUrl = request.path;
            this.method = request.method;
            if (request.queryParams != null) {
                this.queryParams.putAll(request.queryParams);
            }
            if (request.headers != null) {
                this.formFields.putAll(request.headers);
            }
            if (request.extraParams != null) {
                this.pathParams.putAll(request.extraParams);
            }
            this.tag = request.body;
            this.maxRetries = request.retryCount;
            this.responseType = request.responseType;
            this.gatewayContext = gatewayContext;
            this.interceptorType = request.interceptType;
        }

        /**
         * Only the context is set here; url and interceptorType must be assigned before build.
         */
        public Builder(GatewayConfig gatewayContext) {
            this.gatewayContext = gatewayContext;
        }

        /**
         * Fails fast when url or interceptorType is missing; every other field may be left at its
         * default.
         */
        public final RequestConfig build() {
            JsonUtils.requireNonNull(this.url, "url can't be null");
            JsonUtils.requireNonNull(this.interceptorType, "interceptor type can't be null.");
            return new RequestConfig(this);
        }
    }

    public final GatewayConfig gatewayContext;

    public final InterceptType interceptorType;

    /**
     * uuid of a gateway request
     */
    public final String requestId;

    public final String baseUrl;

    /**
     * url path
     */
    public String url;

    /**
     * post/get
     */
    public final String method;

    /**
     * request headers
     */
    public Map<String, String> headers;

    public final Map<String, String> pathParams;

    public final Map<String, String> queryParams;

    public Map<String, String> formFields;

    public retrofit2.adapter.rxjava2.GatewayRequestBody body;

    public retrofit2.adapter.rxjava2.GatewayRequestBody fallbackBody;

    public long timestamp;

    public final Object tag;

    public final int maxRetries;
    /**
     * 请求返回值类型
     */
    public final Class<?> responseType;

    public final String label;

    /**
     * Stores the builder's maps directly, so changing the builder's maps after build also changes
     * this config.
     */
    public RequestConfig(RequestConfig.Builder builder) {
        super();
        this.requestId = builder.requestId;
        this.baseUrl = builder.baseUrl;
        this.headers = builder.headers;
        this.formFields = builder.formFields;
        this.body = builder.body;
        this.fallbackBody = builder.fallbackBody;
        this.timestamp = builder.timestamp;
        this.method = builder.method;
        this.queryParams = builder.queryParams;
        this.pathParams = builder.pathParams;
        this.tag = builder.tag;
        this.maxRetries = builder.maxRetries;
        this.responseType = builder.responseType;
        this.label = builder.label;
        this.gatewayContext = builder.gatewayContext;
        this.interceptorType = builder.interceptorType;
        this.url = builder.url;
    }

    /**
     * Creates the map on first use and silently drops null or empty keys and values; a repeated
     * key replaces the earlier value.
     */
    public final void putHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        if (!LogHelper.isNullOrEmpty(key) && !LogHelper.isNullOrEmpty(value)) {
            headers.put(key, value);
        }
    }

    /**
     * Gets the String header value. Returns {@code null} if there is no such header.
     */
    public final String getHeader(String name) {
        // Matching ignores case, for example "Authorization" finds "authorization". Null is
        // returned for a null or empty map or name.
        if (headers != null && !headers.isEmpty() && !LogHelper.isNullOrEmpty(name)) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header != null && name.equalsIgnoreCase(header.getKey())) {
                    return header.getValue();
                }
            }
        }
        return null;
    }
}
