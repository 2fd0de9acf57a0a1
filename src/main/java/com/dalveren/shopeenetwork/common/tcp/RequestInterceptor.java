/*
 * A pair of hooks, one over a request wrapper and one over a response wrapper. Each hook returns a
 * wrapper of the same type it receives.
 */
package com.dalveren.shopeenetwork.common.tcp;

import org.jetbrains.annotations.NotNull;

public interface RequestInterceptor {
    InterceptedRequest interceptRequest(InterceptedRequest requestSource);

    InterceptedResponse interceptResponse(InterceptedResponse responseSource);


    public interface InterceptedRequest {
        @NotNull
        TcpRequest request();
    }

    /**
     * The response wrapper exposes both the connection adapter and the TcpResponse.
     */
    public interface InterceptedResponse {
        com.dalveren.shopeenetwork.oktcp.RequestChainAdapter getConnection();

        TcpResponse getPacket();
    }
}
