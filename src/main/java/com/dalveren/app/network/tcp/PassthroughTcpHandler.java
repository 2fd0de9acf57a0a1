/*
 * Request interceptor that leaves traffic untouched: both the request hook and the response hook
 * return exactly the object they were given.
 */
package com.dalveren.app.network.tcp;

import com.dalveren.shopeenetwork.common.tcp.RequestInterceptor;

public final class PassthroughTcpHandler implements RequestInterceptor {
    @Override
    public final InterceptedRequest interceptRequest(InterceptedRequest request) {
        return request;
    }

    @Override
    public final InterceptedResponse interceptResponse(InterceptedResponse response) {
        return response;
    }
}
