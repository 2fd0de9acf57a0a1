package com.dalveren.app.apm;

import com.dalveren.shopeenetwork.common.tcp.RequestInterceptor;
import com.dalveren.shopeenetwork.common.tcp.SendStatus;
import com.dalveren.shopeenetwork.common.tcp.TcpInterceptor;

import org.jetbrains.annotations.NotNull;

/**
 * Callback for TCP traffic events: send status, errors, intercepted requests and responses,
 * response source and connection.
 */
public interface ApmCallback {
    void onSendStatus(@NotNull SendStatus sendStatus);

    void onError(int i, @NotNull String str, @NotNull String str2);

    void onRequest(TcpInterceptor.InterceptedRequest interceptedRequest);

    void onResponseSource(RequestInterceptor.ResponseSource responseSource);

    void onResponse(TcpInterceptor.InterceptedResponse interceptedResponse);

    void onConnected();
}
