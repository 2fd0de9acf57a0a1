package com.ixbevo.tcp.protocol;

import base.MessageTcpV2;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Map;

/**
 * The server's answer to a heartbeat (tcpgateway.shopeepay): request id, time, error code (0 is success), debug and
 * error messages.
 */
public final class ResponseSessionHeartbeat extends MessageTcpV2.FieldMessage {
    static final MessageTcpV2.Schema SCHEMA = new MessageTcpV2.Schema(ResponseSessionHeartbeat::new, Builder::new)
            .field(1, MessageTcpV2.Kind.STRING)
            .field(2, MessageTcpV2.Kind.INT32)
            .field(3, MessageTcpV2.Kind.INT32)
            .field(4, MessageTcpV2.Kind.STRING)
            .field(5, MessageTcpV2.Kind.STRING);

    ResponseSessionHeartbeat(Map<Integer, Object> values) {
        super(SCHEMA, values);
    }

    public String getRequestid() {
        return string(1);
    }

    public int getTimestamp() {
        return int32(2);
    }

    public int getErrcode() {
        return int32(3);
    }

    public String getDebugMsg() {
        return string(4);
    }

    public String getErrMessage() {
        return string(5);
    }

    @Override
    public String toString() {
        return "ResponseSessionHeartbeat(requestid=" + getRequestid() + ", errcode=" + getErrcode() + ", errMessage="
                + getErrMessage() + ", debugMsg=" + getDebugMsg() + ")";
    }

    public static ResponseSessionHeartbeat parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parse(SCHEMA, data);
    }

    public static final class Builder extends MessageTcpV2.FieldBuilder {
        Builder() {
            super(SCHEMA);
        }
    }
}
