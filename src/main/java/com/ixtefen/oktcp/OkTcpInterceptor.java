package com.ixtefen.oktcp;

import com.ixtefen.oktcp.internal.ChainRequest;
import com.ixtefen.oktcp.internal.ChainState;

/**
 * One step of an OkTcp call: sees the request on its way out, in list order, and the result on
 * its way back, in reverse order; what it returns is handed to the next interceptor.
 */
public interface OkTcpInterceptor {
    ChainRequest interceptRequest(ChainRequest chain);

    ChainState interceptResponse(ChainState state);
}
