package com.ixbevo.tcp.protocol;

import base.MessageTcpV2;

import java.util.Map;

/**
 * Logs the chat channel in with the user's session token (tcpgateway.shopeepay).
 */
public final class RequestShopeepayTokenLogin extends MessageTcpV2.FieldMessage {
    static final MessageTcpV2.Schema SCHEMA = new MessageTcpV2.Schema(RequestShopeepayTokenLogin::new, Builder::new)
            .field(1, MessageTcpV2.Kind.STRING)
            .field(2, MessageTcpV2.Kind.INT64)
            .field(3, MessageTcpV2.Kind.STRING)
            .field(4, MessageTcpV2.Kind.STRING)
            .message(100, ClientIdentifier.Builder::new)
            .message(101, ClientVersion.Builder::new);

    RequestShopeepayTokenLogin(Map<Integer, Object> values) {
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

        public Builder setTimestamp(long value) {
            set(2, value);
            return this;
        }

        public Builder setCountry(String value) {
            set(3, value);
            return this;
        }

        public Builder setSToken(String value) {
            set(4, value);
            return this;
        }

        public Builder setClientIdentifier(ClientIdentifier value) {
            set(100, value);
            return this;
        }

        public Builder setClientVersion(ClientVersion value) {
            set(101, value);
            return this;
        }

        @Override
        public RequestShopeepayTokenLogin build() {
            return (RequestShopeepayTokenLogin) super.build();
        }
    }
}
