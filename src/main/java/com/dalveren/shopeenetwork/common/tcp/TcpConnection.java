/*
 * Contract of a TCP connection. It reports running and connected state, can be stopped, registers
 * interceptors and error handlers per BaseContext, and creates a request object for a TcpRequest.
 */
package com.dalveren.shopeenetwork.common.tcp;

import com.dalveren.core.context.BaseContext;

import org.jetbrains.annotations.NotNull;

public interface TcpConnection {
    boolean isRunning();

    boolean isConnected();

    void stop();

    void addTcpInterceptor(@NotNull BaseContext context, @NotNull TcpInterceptor interceptor);

    void addErrorHandler(@NotNull BaseContext context, @NotNull com.dalveren.app.network.TcpResponseHandler handler);

    void addRequestInterceptor(@NotNull BaseContext context, @NotNull RequestInterceptor interceptor);

    @NotNull
    AbstractTcpRequest createConnection(@NotNull BaseContext context, @NotNull TcpRequest request);
}
