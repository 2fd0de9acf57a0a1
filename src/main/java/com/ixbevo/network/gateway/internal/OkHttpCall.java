/*
 * Runs one GatewayRequest synchronously through an interceptor chain. getResponse copies the
 * engine's interceptors, appends a GatewayCall that performs the real network request, and starts
 * a RealInterceptorChain2 at index 0. execute wraps that in a catch-all that turns failures into
 * error responses, and in every case it removes the request from the engine's extras.
 */
package com.ixbevo.network.gateway.internal;

import androidx.annotation.NonNull;

import com.beeasy.toppay.R;
import com.ixbevo.network.gateway.api.GatewayRequest;
import com.ixbevo.network.gateway.api.GatewayResponse;
import com.ixbevo.network.gateway.engine.OkHttpEngine;
import com.ixbevo.network.gateway.interceptor.impl.GatewayCall;
import com.ixbevo.network.gateway.manager.GatewayBundle;
import com.ixbevo.network.gateway.manager.GatewayConfig;
import com.ixbevo.network.gateway.processor.request.OkHttpRequestProcessor;
import com.ixbevo.network.gateway.util.GatewayLogger;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;

/**
 * 主要职责：
 * <li>管理请求</li>
 * <li>对网络引擎外露的Call抽象</li>
 *
 * @see OkHttpEngine
 */
public final class OkHttpCall<T> {

    public final GatewayBundle dispatcher;

    public final OkHttpEngine engine;

    public final OkHttpRequestProcessor requestFactory;

    public final GatewayConfig gatewayContext;

    public final GatewayRequest<T> request;

    public OkHttpCall(
            OkHttpEngine engine,
            OkHttpClient client,
            GatewayConfig gatewayContext,
            GatewayBundle dispatcher,
            GatewayRequest<T> request) {
        super();
        this.engine = engine;
        this.dispatcher = dispatcher;
        this.gatewayContext = gatewayContext;
        // Each call gets its own request processor wrapping the shared OkHttpClient.
        this.requestFactory = new OkHttpRequestProcessor(client);
        this.request = request;
    }

    /**
     * execute synchronously
     */
    public final GatewayResponse<T> execute() {
        // Never throws: any exception becomes a response with the localized network error message
        // and a negative code, so callers must check code (isSuccess) instead of catching.
        try {
            return getResponse(request, requestFactory);
        } catch (Exception e) {
            GatewayResponse<T> response = new GatewayResponse<>();
            GatewayLogger.logException("OkHttpCall", e);
            // The message comes from the Android string resource, so gatewayContext.context must
            // be a live Context.
            response.message = gatewayContext.context.getResources().getString(R.string.gateway_network_error);
            // -2: network failure, -1: any other failure
            if (e instanceof IOException) {
                response.code = -2;
            } else {
                response.code = -1;
            }
            return response;
        } finally {
            // Runs on success and on failure, so per-request entries in engine.extras do not
            // outlive the call.
            engine.extras.remove(request);
        }
    }

    @NonNull
    public final GatewayResponse getResponse(
            @NonNull GatewayRequest<T> request, @NonNull OkHttpRequestProcessor requestFactory) throws IOException {
        // Copies the list so that appending the terminal interceptor leaves the engine's shared
        // list unchanged between calls.
        ArrayList interceptors = new ArrayList<>(engine.interceptors);
        // 添加代表真正网络请求的拦截器
        interceptors.add(
                new GatewayCall(
                        dispatcher,
                        gatewayContext,
                        new ChainArgs(engine.requestInterceptor, engine.loggingInterceptor, requestFactory)));
        // The engine's interceptors run in list order, and GatewayCall is last, so it only runs
        // when every earlier interceptor calls proceed.
        return new RealInterceptorChain2(interceptors, 0, request).proceed(request);
    }

}
