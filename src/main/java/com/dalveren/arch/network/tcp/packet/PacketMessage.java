/*
 * A Wire protobuf message with one string field, requestid, at tag 1. Equality and hashing depend
 * only on that field. The Builder either copies the field from an existing message or sets it
 * directly, and build() creates the message and passes the builder to setBuilder.
 */
package com.dalveren.arch.network.tcp.packet;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PacketMessage extends Message {
    private static final long serialVersionUID = 0;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String requestid;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PacketMessage)) {
            return false;
        }
        // Message's two-argument equals helper treats two null values as equal, so two messages
        // with no requestid compare equal.
        return equals(this.requestid, ((PacketMessage) obj).requestid);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // null requestid, or a string whose hash is 0, is therefore recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        String str = this.requestid;
        int hashCode = str != null ? str.hashCode() : 0;
        this.hashCode = hashCode;
        return hashCode;
    }

    private PacketMessage(Builder builder) {
        this(builder.requestid);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<PacketMessage> {
        public String requestid;

        public Builder() {}

        public Builder(PacketMessage message) {
            super(message);
            // A null source leaves the builder's field unset.
            if (message == null) {
                return;
            }
            this.requestid = message.requestid;
        }

        /** Sets the value for {@code requestid}. */
        public Builder requestid(String str) {
            this.requestid = str;
            return this;
        }

        @Override
        public PacketMessage build() {
            checkRequiredFields();
            return new PacketMessage(this);
        }
    }

    public PacketMessage(String str) {
        this.requestid = str;
    }
}
