/*
 * Holds the request one forward interceptor step produced; OkTcpCall keeps one per interceptor.
 */
package com.ixtefen.oktcp.internal;

import com.ixtefen.oktcp.OkTcpRequest;

public final class ChainRequest {
    public final OkTcpRequest request;

    public ChainRequest(OkTcpRequest request) {
        this.request = request;
    }
}
