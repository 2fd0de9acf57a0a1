/*
 * Adapts a function-style TcpResponseHandler to TcpInterceptor. The handler may replace a response
 * source, and its source is kept when it returns nothing.
 */
package com.dalveren.shopeenetwork.oktcp;

import com.dalveren.app.network.TcpResponseHandler;
import com.dalveren.shopeenetwork.common.tcp.TcpInterceptor;

import kotlin.jvm.functions.Function1;

public final class InterceptorAdapter implements TcpInterceptor {
    public final Function1<ResponseSource, ResponseSource> interceptor;

    public InterceptorAdapter(TcpResponseHandler interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public final ResponseSource interceptRequest(ResponseSource source) {
        ResponseSource responseSource;
        // A null source skips the function and returns null. A null result from the function falls
        // back to the input source.
        if (source != null && (responseSource = interceptor.invoke(source)) != null) {
            return responseSource;
        }
        return source;
    }
}
