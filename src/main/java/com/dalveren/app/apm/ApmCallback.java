/*
 * Declares the callbacks an implementer receives for TCP traffic, from connecting and handshaking
 * through sends, responses and errors, plus generic events that carry an int code and two strings.
 */
package com.dalveren.app.apm;

import com.dalveren.shopeenetwork.common.tcp.RequestInterceptor;
import com.dalveren.shopeenetwork.common.tcp.SendStatus;
import com.dalveren.shopeenetwork.common.tcp.TcpInterceptor;

import org.jetbrains.annotations.NotNull;

public interface ApmCallback {
    void onTcpRequest(@NotNull SendStatus sendStatus);

    void onTcpEvent(int i, @NotNull String str, @NotNull String str2);

    void onTcpHandshake(RequestInterceptor.InterceptedRequest interceptedRequest);

    void onTcpResponse(TcpInterceptor.ResponseSource responseSource);

    void onTcpError(RequestInterceptor.InterceptedResponse interceptedResponse);

    void onConnected();
}
