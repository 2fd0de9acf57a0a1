/*
 * Declares the one hook every gateway interceptor implements: take the chain's request, usually
 * call the chain onward, and return a response.
 */
package com.ixbevo.network.gateway.interceptor;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.internal.NetworkResponse;
import com.ixbevo.network.gateway.internal.RealNetworkInterceptorChain;

import java.io.IOException;

public interface GatewayInterceptor {
    @NonNull
    NetworkResponse intercept2(@NonNull RealNetworkInterceptorChain chain) throws IOException;
}
