package com.ixbevo.tcp.protocol;

import base.MessageTcpV2;

import java.util.Map;

/**
 * The app's version code on the chat channel (tcpgateway.shopeepay).
 */
public final class ClientVersion extends MessageTcpV2.FieldMessage {
    static final MessageTcpV2.Schema SCHEMA = new MessageTcpV2.Schema(ClientVersion::new, Builder::new)
            .field(1, MessageTcpV2.Kind.INT32);

    ClientVersion(Map<Integer, Object> values) {
        super(SCHEMA, values);
    }

    public int getAppversion() {
        return int32(1);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends MessageTcpV2.FieldBuilder {
        Builder() {
            super(SCHEMA);
        }

        public Builder setAppversion(int value) {
            set(1, value);
            return this;
        }

        @Override
        public ClientVersion build() {
            return (ClientVersion) super.build();
        }
    }
}
