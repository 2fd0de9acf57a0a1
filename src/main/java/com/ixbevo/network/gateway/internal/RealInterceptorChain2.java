/*
 * Drives the application-level interceptor list one step at a time. Each proceed call hands the
 * interceptor at index a new chain positioned at index + 1. That interceptor continues the request
 * by calling proceed on the chain it received, and the last interceptor must answer without
 * proceeding. The request passed to proceed, not the one in this chain, is the one forwarded, so
 * interceptors may replace it.
 */
package com.ixbevo.network.gateway.internal;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.api.GatewayRequest;
import com.ixbevo.network.gateway.api.GatewayResponse;
import com.ixbevo.network.gateway.api.Interceptor2;
import com.ixbevo.network.gateway.util.JsonUtils;

import java.io.IOException;
import java.util.List;

public final class RealInterceptorChain2 {

    public final List<Interceptor2> interceptors;

    public final int index;

    public final GatewayRequest<?> request;

    public RealInterceptorChain2(
            @NonNull List<Interceptor2> interceptors,
            int index,
            GatewayRequest<?> request) {
        super();
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
    }

    @NonNull
    public final GatewayResponse<?> proceed(@NonNull GatewayRequest<?> request) throws IOException {
        if (request == null) {
            throw new NullPointerException("request can't be null");
        }
        // Reached when the last interceptor calls proceed; for a list of 3, the chain at index 3
        // throws.
        if (index >= interceptors.size()) {
            throw new IndexOutOfBoundsException(
                    "can't get next interceptor, the index is " + index);
        }
        final GatewayResponse<?> response =
                interceptors.get(index).intercept(
                        new RealInterceptorChain2(
                                this.interceptors,
                                index + 1,
                                request));
        // A null response from any interceptor fails here instead of further up the chain.
        JsonUtils.requireNonNull(response, "response can't be null");
        return response;
    }
}
