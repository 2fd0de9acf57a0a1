package com.ixbevo.tcp.protocol;

import base.MessageTcpV2;

import java.util.Map;

/**
 * Keeps the chat channel's session alive (tcpgateway.shopeepay).
 */
public final class RequestSessionHeartbeat extends MessageTcpV2.FieldMessage {
    static final MessageTcpV2.Schema SCHEMA = new MessageTcpV2.Schema(RequestSessionHeartbeat::new, Builder::new)
            .field(1, MessageTcpV2.Kind.STRING);

    RequestSessionHeartbeat(Map<Integer, Object> values) {
        super(SCHEMA, values);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends MessageTcpV2.FieldBuilder {
        Builder() {
            super(SCHEMA);
        }

        public Builder setRequestid(String value) {
            set(1, value);
            return this;
        }

        @Override
        public RequestSessionHeartbeat build() {
            return (RequestSessionHeartbeat) super.build();
        }
    }
}
