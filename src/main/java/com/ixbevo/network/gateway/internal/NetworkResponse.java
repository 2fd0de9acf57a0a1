/*
 * Holds the result of one gateway request: HTTP status, gateway message, business result code,
 * protocol, headers, raw body and the parsed GatewayResponse. It is created only through Builder,
 * whose fields are copied one by one in the constructor. Header lookups ignore case, while header
 * insertion drops null or empty keys and values.
 */
package com.ixbevo.network.gateway.internal;

import java.util.HashMap;
import java.util.Map;

import text.LogHelper;

/**
 * 主要职责：
 * <li>封装请求返回的内容</li>
 *
 */
public final class NetworkResponse {

    /**
     * uuid of a gateway request
     */
    public String requestId;
    /**
     * 详细请求信息
     */
    public RequestConfig request;

    public com.ixbevo.network.gateway.api.GatewayResponse<?> response;
    /**
     * http规范中的状态码
     */
    public int statusCode;
    /**
     * 网关返回的简单消息描述
     */
    public String message;
    /**
     * 业务报文返回的特殊状态
     */
    public int resultCode = -100;

    /** The HTTP protocol name of the response, as OkHttp's Protocol prints it ("h2", "http/1.1"). */
    public String protocol;

    public String contentType;

    public String errorMessage;

    public long sentAt = 0;

    public long receivedAt = 0;

    public HashMap<String, String> headers;

    public ResponseBody2 body;

    public NetworkResponse(Builder builder) {
        this.requestId = builder.requestId;
        this.statusCode = builder.statusCode;
        this.message = builder.message;
        this.protocol = builder.protocol;
        this.resultCode = builder.resultCode;
        this.contentType = builder.contentType;
        this.errorMessage = builder.errorMessage;
        this.sentAt = 0;
        this.receivedAt = 0;
        this.headers = builder.headers;
        this.body = builder.body;
        this.response = builder.response;
        this.request = builder.request;
    }

    /**
     * Scans every entry linearly and compares keys ignoring case, so "content-type" finds
     * "Content-Type". It returns null when the map is null or empty, when the key is null or
     * empty, or when no key matches.
     */
    public final String getHeader(String key) {
        if (headers != null && !headers.isEmpty() && !LogHelper.isNullOrEmpty(key)) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header != null && key.equalsIgnoreCase(header.getKey())) {
                    return header.getValue();
                }
            }
        }
        return null;
    }

    /**
     * True only for codes other than 0 and the -100 default; for example 1001 gives true and 0
     * gives false.
     */
    public final boolean hasResultCode() {
        return !(resultCode == 0 || resultCode == -100);
    }

    /**
     * Uses the 2xx HTTP range: 200 and 299 pass, while 199 and 300 fail.
     */
    public final boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * Mutable holder that is filled field by field and then passed to the NetworkResponse
     * constructor, which copies references, including the headers map and the body.
     */
    public static final class Builder {

        public String requestId;

        public int statusCode;

        public String message;

        public int resultCode = -100;

        public String protocol;

        public String contentType;

        public String errorMessage;

        public HashMap<String, String> headers;

        public ResponseBody2 body;

        public RequestConfig request;

        public com.ixbevo.network.gateway.api.GatewayResponse<?> response;

        /**
         * Creates the map on first use even if the pair is then rejected, so after one call
         * headers is never null. Null or empty keys and values are silently dropped, and a
         * duplicate key overwrites the earlier value.
         */
        public final void putHeader(String key, String value) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            if (!LogHelper.isNullOrEmpty(key) && !LogHelper.isNullOrEmpty(value)) {
                headers.put(key, value);
            }
        }

        public final NetworkResponse build() {
            return new NetworkResponse(this);
        }
    }

}
