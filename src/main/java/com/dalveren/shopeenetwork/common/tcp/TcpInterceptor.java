/*
 * Receives a response source and returns the source to use from then on.
 */
package com.dalveren.shopeenetwork.common.tcp;

public interface TcpInterceptor {
    ResponseSource interceptRequest(ResponseSource requestSource);

    interface ResponseSource {
        TcpResponse getResponse();
    }
}
