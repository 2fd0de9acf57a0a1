package com.dalveren.sz.common.ussupload.parser;

import okhttp3.Protocol;

/**
 * What every upload reply carries besides its parsed body fields: the HTTP protocol and status,
 * the request id the server gave (X-Reqid) and the raw body.
 */
public class ResponseBase {
    public Protocol protocol;
    public int httpCode;
    public String requestId;
    public String body;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{protocol=" + protocol + ", httpCode=" + httpCode
                + ", requestId=" + requestId + ", body=" + body + '}';
    }
}
