/*
 * Immutable record of one service reply: service id, request id and common response, plus an
 * optional error code and message. The shorter constructors leave errcode and message null, so
 * null means the field was not supplied rather than a zero code or empty text.
 */
package com.dalveren.app.network.processors.data;

import com.dalveren.protocol.action.ResponseCommon;

public final class ResponseData {
    public final Integer errcode;
    public final String message;
    public final String requestId;
    public final ResponseCommon response;
    public final int serviceId;

    public ResponseData(int serviceId, String requestId, ResponseCommon response) {
        this.serviceId = serviceId;
        this.requestId = requestId;
        this.response = response;
        this.errcode = null;
        this.message = null;
    }

    public ResponseData(int serviceId, String requestId, ResponseCommon response, Integer errcode) {
        this.serviceId = serviceId;
        this.requestId = requestId;
        this.response = response;
        this.errcode = errcode;
        this.message = null;
    }

    public ResponseData(int serviceId, String requestId, ResponseCommon response, Integer errcode, String message) {
        this.serviceId = serviceId;
        this.requestId = requestId;
        this.response = response;
        this.errcode = errcode;
        this.message = message;
    }
}
