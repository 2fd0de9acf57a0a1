/*
 * Drives the network-level GatewayInterceptor list the same way as the application chain, but over
 * RequestConfig and NetworkResponse. Each proceed call invokes intercept2 on the interceptor at
 * index with a new chain positioned at index + 1. The interceptor forwards by calling proceed on
 * that chain, and the last one must produce the NetworkResponse itself.
 */
package com.ixbevo.network.gateway.internal;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.interceptor.GatewayInterceptor;
import com.ixbevo.network.gateway.util.JsonUtils;

import java.io.IOException;
import java.util.List;

public final class RealNetworkInterceptorChain {

    public final List<GatewayInterceptor> networkInterceptors;

    public final int index;

    public final RequestConfig request;

    public RealNetworkInterceptorChain(
            List<GatewayInterceptor> networkInterceptors,
            int index,
            RequestConfig request) {
        super();
        this.networkInterceptors = networkInterceptors;
        this.index = index;
        this.request = request;
    }

    @NonNull
    public final NetworkResponse proceed(@NonNull RequestConfig request) throws IOException {
        if (request == null) {
            throw new NullPointerException("request can't be null");
        }
        // Reached when the last interceptor still calls proceed; for two interceptors, the chain
        // at index 2 throws.
        if (index >= networkInterceptors.size()) {
            throw new IndexOutOfBoundsException(
                    "can't get next interceptor, the index is " + index);
        }
        final NetworkResponse response =
                networkInterceptors.get(index).intercept2(
                        new RealNetworkInterceptorChain(
                                this.networkInterceptors,
                                index + 1,
                                request));
        // Guards callers from a null result returned by any intercept2 implementation.
        JsonUtils.requireNonNull(response, "response can't be null");
        return response;
    }
}
