/*
 * One step of the gateway interceptor chain: it takes the chain and returns a gateway response or
 * throws IOException.
 */
package com.ixbevo.network.gateway.api;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.internal.RealInterceptorChain2;

import java.io.IOException;

public interface Interceptor2
{
    @NonNull
    GatewayResponse intercept(@NonNull RealInterceptorChain2 realInterceptorChain2) throws IOException;
}
