package com.ixbevo.network.gateway.api;

/**
 * Answer of one gateway call: onSuccess with the parsed response, or onError with the error code,
 * the message and the debug message (or data) that came with it.
 */
public interface GatewayCallback<T> {

    void onSuccess(T response);

    void onError(int code, String message, String debugMessage);
}
