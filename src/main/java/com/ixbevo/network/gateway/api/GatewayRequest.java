/*
 * Describes one gateway call: either a path on the gateway or a full URL, with its method,
 * optional query, header and extra-parameter maps, body, response type, retry count and intercept
 * type. Builder gathers these values and build checks them before it creates the request. A second
 * Builder constructor starts from an existing request, so a variant can be made. The request keeps
 * the builder's map objects rather than copying them.
 */
package com.ixbevo.network.gateway.api;

import com.google.android.play.core.assetpacks.d1;

import java.util.HashMap;
import java.util.Map;

import com.ixbevo.network.gateway.util.JsonUtils;

public final class GatewayRequest<R> {

    /**
     * Defaults are POST, a retry count of 1, NO_INTERCEPT and null maps.
     */
    public static final class Builder<R> {
        public String path;
        public String method = "POST";
        public String url;

        public HashMap<String, String> queryParams = null;
        public HashMap<String, String> headers = null;
        public HashMap<String, String> extraParams = null;

        public Object body;
        public Class<?> responseType;
        public int retryCount = 1;

        public InterceptType interceptType = InterceptType.NO_INTERCEPT;

        public Builder() {

        }

        /**
         * Non-empty maps are copied into new HashMaps, and empty or null maps become null, so
         * edits to this builder's maps do not reach the source request; the body object is shared.
         */
        public Builder(GatewayRequest<R> gatewayRequest) {
            path = gatewayRequest.path;
            method = gatewayRequest.method;
            if (gatewayRequest.queryParams != null && !gatewayRequest.queryParams.isEmpty()) {
                queryParams = new HashMap<>(gatewayRequest.queryParams);
            }
            if (gatewayRequest.headers != null && !gatewayRequest.headers.isEmpty()) {
                headers = new HashMap<>(gatewayRequest.headers);
            }
            if (gatewayRequest.extraParams != null && !gatewayRequest.extraParams.isEmpty()) {
                extraParams = new HashMap<>(gatewayRequest.extraParams);
            }

            body = gatewayRequest.body;
            retryCount = gatewayRequest.retryCount;
            responseType = gatewayRequest.responseType;

            interceptType = gatewayRequest.interceptType;
            url = gatewayRequest.url;
        }

        /**
         * A null argument leaves the current headers unchanged; any other argument replaces them
         * rather than merging. Example: headers {a=1} followed by setHeaders({b=2}) gives {b=2}.
         * An existing map is cleared and refilled in place.
         */
        public Builder<R> setHeaders(Map<String, String> headers) {
            if (headers == null) {
                return this;
            }

            if (this.headers == null) {
                this.headers = new HashMap<>();
            } else {
                this.headers.clear();
            }

            this.headers.putAll(headers);
            return this;
        }

        public Builder<R> path(String path) {
            this.path = path;
            return this;
        }

        public Builder<R> method(String method) {
            this.method = method;
            return this;
        }

        public Builder<R> url(String url) {
            this.url = url;
            return this;
        }

        public Builder<R> body(Object body) {
            this.body = body;
            return this;
        }

        public Builder<R> responseType(Class<?> responseType) {
            this.responseType = responseType;
            return this;
        }

        /**
         * Alias of responseType.
         */
        public Builder<R> responseClass(Class<?> responseClass) {
            return responseType(responseClass);
        }

        public Builder<R> interceptType(InterceptType interceptType) {
            this.interceptType = interceptType;
            return this;
        }

        public GatewayRequest<R> build() {
            if (path == null) {
                JsonUtils.requireNonNull(url, "the url cannot be null, when path is null.");
                final boolean isHttp = url.startsWith("http://") || url.startsWith("https://");
                if (!isHttp)
                    throw new IllegalArgumentException("the url must start with http:// or https://");
            } else {
                if (!path.startsWith("/"))
                    throw new IllegalArgumentException("the path must start with \"/\"");
            }

            JsonUtils.requireNonNull(method, "the method can't be null");
            boolean isRequestBody = body != null;
            // With no body the method test is skipped, so any method can be built without a body;
            // with a body, d1.D(method) must be true.
            if (isRequestBody && !d1.D(method)) {
                throw new IllegalArgumentException("method " + method + " must not have a request body.");
            }

            JsonUtils.requireNonNull(responseType, "the response type can't be null");

            return new GatewayRequest<>(this);
        }

    }

    public final String path;
    public final String method;

    public final Map<String, String> queryParams;
    public final Map<String, String> headers;
    public final Map<String, String> extraParams;

    public final Object body;
    public final Class<R> responseType;
    public final int retryCount;

    public final InterceptType interceptType;
    public final String url;

    /**
     * The maps and body are taken by reference. The cast of responseType is unchecked, so R is
     * only as accurate as the class the caller passed.
     */
    public GatewayRequest(Builder<R> builder) {
        this.path = builder.path;
        this.method = builder.method;
        this.queryParams = builder.queryParams;
        this.headers = builder.headers;
        this.extraParams = builder.extraParams;

        this.body = builder.body;
        this.retryCount = builder.retryCount;
        this.responseType  = (Class<R>) builder.responseType;

        this.url = builder.url;
        this.interceptType = builder.interceptType;
    }

}
