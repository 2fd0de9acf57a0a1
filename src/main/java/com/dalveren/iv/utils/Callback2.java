package com.dalveren.iv.utils;

/**
 * Outcome of a request: the response on completion, or the exception of a failed transport
 * (ResponseCallback2 hands a Retrofit call's outcome to one).
 */
public interface Callback2<T> {
    void onComplete(T payload);

    void onException(Exception e);
}
