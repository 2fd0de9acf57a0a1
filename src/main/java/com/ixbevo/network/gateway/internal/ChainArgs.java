/*
 * Bundles the components that the terminal GatewayCall interceptor needs for one request;
 * OkHttpCall.getResponse builds a new instance for each call from the engine's interceptors and
 * that call's request processor.
 */
package com.ixbevo.network.gateway.internal;

import com.ixbevo.network.gateway.interceptor.impl.DebugInterceptor;
import com.ixbevo.network.gateway.interceptor.impl.GatewayCall;
import com.ixbevo.network.gateway.interceptor.impl.NetworkLogInterceptor;
import com.ixbevo.network.gateway.processor.request.OkHttpRequestProcessor;
import com.ixbevo.network.gateway.processor.request.RequestTag;

/**
 * 主要职责：
 * <li>封装网络调用时所需的各种组件</li>
 *
 */
public final class ChainArgs implements GatewayCall.RequestContext {

    public final DebugInterceptor connectionInterceptor;

    public final RequestTag requestContext;

    public ChainArgs(
            DebugInterceptor connectionInterceptor,
            NetworkLogInterceptor loggingInterceptor,
            OkHttpRequestProcessor requestProcessor) {
        super();
        this.connectionInterceptor = connectionInterceptor;
        // The request processor is stored through its RequestTag view, so holders of this object
        // reach it only through that type.
        this.requestContext = requestProcessor;
    }

}
