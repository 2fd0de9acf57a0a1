/*
 * Wraps the rest of the chain with a BodyProcessor: the processor converts the request body before
 * the call and the response body after it, and the response is then passed back. Either step is
 * skipped when the processor or that body is null.
 */
package com.ixbevo.network.gateway.interceptor.impl;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.interceptor.GatewayInterceptor;
import com.ixbevo.network.gateway.internal.NetworkResponse;
import com.ixbevo.network.gateway.internal.RealNetworkInterceptorChain;
import com.ixbevo.network.gateway.internal.RequestConfig;
import com.ixbevo.network.gateway.internal.ResponseBody2;
import com.ixbevo.network.gateway.processor.body.BodyProcessor;

import java.io.IOException;

/** BodyProcessInterceptor 通过 BodyProcessor 处理 RequestBody 和 ResponseBody 的转换。 */
public final class BodyProcessInterceptor implements GatewayInterceptor {
    public final BodyProcessor processor;

    public BodyProcessInterceptor(BodyProcessor processor) {
        this.processor = processor;
    }

    @NonNull
    @Override
    public NetworkResponse intercept2( @NonNull RealNetworkInterceptorChain chain) throws IOException {
        RequestConfig request = chain.request;
        retrofit2.adapter.rxjava2.GatewayRequestBody body = request.body;
        // Process RequestBody
        if (this.processor != null && body != null) {
            // Runs before proceed so that the processor's change is what gets sent.
            this.processor.processRequestBody(request, body);
        }
        NetworkResponse response = chain.proceed(request);
        ResponseBody2 responseBody = response.body;
        // Process ResponseBody
        if (this.processor != null && responseBody != null && response.errorMessage == null) {
            this.processor.processResponseBody(response, responseBody);
        }
        return response;
    }
}
