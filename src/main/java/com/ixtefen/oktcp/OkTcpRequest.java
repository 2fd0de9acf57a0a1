/*
 * Pairs a core TcpRequest with a per-call timeout and a tag, copied from the builder when
 * constructed.
 */
package com.ixtefen.oktcp;

import com.ixtefen.tcpcore.TcpRequest;

public final class OkTcpRequest {
    public int timeoutMillis;
    public TcpRequest request;
    public String tag;

    public OkTcpRequest(OkTcpRequestBuilder builder) {
        this.request = builder.request;
        this.timeoutMillis = builder.timeoutMillis;
        this.tag = builder.tag;
    }

    public static final class OkTcpRequestBuilder {
        /**
         * The default of 30000 ms (30 s) is the delay CallStartTask uses before the call's timeout
         * task runs.
         */
        public int timeoutMillis = 30000;
        public TcpRequest request;
        public String tag;

        public OkTcpRequestBuilder() {
        }
    }
}
