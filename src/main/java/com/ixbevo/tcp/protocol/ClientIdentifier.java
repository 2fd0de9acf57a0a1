package com.ixbevo.tcp.protocol;

import base.MessageTcpV2;

import com.google.protobuf.ByteString;

import java.util.Map;

/**
 * Who sends on the chat channel (tcpgateway.shopeepay): the device id field carries the user token,
 * and the device's operating system. Written with MessageTcpV2's field messages, since the
 * descriptor of this proto file (Shopeepay) is not in the tree.
 */
public final class ClientIdentifier extends MessageTcpV2.FieldMessage {
    static final MessageTcpV2.Schema SCHEMA = new MessageTcpV2.Schema(ClientIdentifier::new, Builder::new)
            .field(2, MessageTcpV2.Kind.BYTES)
            .field(5, MessageTcpV2.Kind.INT32);

    ClientIdentifier(Map<Integer, Object> values) {
        super(SCHEMA, values);
    }

    public ByteString getDeviceid() {
        return bytes(2);
    }

    public int getDeviceOsValue() {
        return int32(5);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends MessageTcpV2.FieldBuilder {
        Builder() {
            super(SCHEMA);
        }

        public Builder setDeviceid(ByteString value) {
            set(2, value);
            return this;
        }

        public Builder setDeviceOs(RequestShopeepayTokenLoginClientDeviceOS value) {
            set(5, value.getNumber());
            return this;
        }

        @Override
        public ClientIdentifier build() {
            return (ClientIdentifier) super.build();
        }
    }
}
