/*
 * TCP interceptor that changes nothing: it hands back the same response source it receives.
 */
package com.dalveren.app.network.tcp;

import com.dalveren.shopeenetwork.common.tcp.TcpInterceptor;

public final class PassthroughTcpFilter implements TcpInterceptor {
    @Override
    public final ResponseSource interceptRequest(ResponseSource responseSource) {
        return responseSource;
    }
}
