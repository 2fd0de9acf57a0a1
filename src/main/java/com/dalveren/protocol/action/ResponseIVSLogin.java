package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Immutable response to an IVS login (the extended core-server command). Any field may be null,
 * including the nested Account. Tags follow ResponseShopeepayTokenLogin's layout.
 */
public final class ResponseIVSLogin extends Message {
    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String requestid;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer timestamp;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer errcode;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String err_message;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String token;
    @ProtoField(tag = 7)
    public final Account acc;

    public ResponseIVSLogin(String requestid, Integer timestamp, Integer errcode, String err_message, String token, Account acc) {
        this.requestid = requestid;
        this.timestamp = timestamp;
        this.errcode = errcode;
        this.err_message = err_message;
        this.token = token;
        this.acc = acc;
    }

    private ResponseIVSLogin(Builder builder) {
        this(builder.requestid, builder.timestamp, builder.errcode, builder.err_message, builder.token, builder.acc);
        setBuilder(builder);
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ResponseIVSLogin)) {
            return false;
        }
        ResponseIVSLogin other = (ResponseIVSLogin) obj;
        return equals(this.requestid, other.requestid) && equals(this.timestamp, other.timestamp) && equals(this.errcode, other.errcode) && equals(this.err_message, other.err_message) && equals(this.token, other.token) && equals(this.acc, other.acc);
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int result = requestid != null ? requestid.hashCode() : 0;
        result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
        result = result * 37 + (errcode != null ? errcode.hashCode() : 0);
        result = result * 37 + (err_message != null ? err_message.hashCode() : 0);
        result = result * 37 + (token != null ? token.hashCode() : 0);
        result = result * 37 + (acc != null ? acc.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public static final class Builder extends Message.Builder<ResponseIVSLogin> {
        public String requestid;
        public Integer timestamp;
        public Integer errcode;
        public String err_message;
        public String token;
        public Account acc;

        public Builder() {
        }

        public Builder(ResponseIVSLogin message) {
            super(message);
            if (message == null) {
                return;
            }
            this.requestid = message.requestid;
            this.timestamp = message.timestamp;
            this.errcode = message.errcode;
            this.err_message = message.err_message;
            this.token = message.token;
            this.acc = message.acc;
        }

        public Builder requestid(String requestid) {
            this.requestid = requestid;
            return this;
        }

        public Builder timestamp(Integer timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder errcode(Integer errcode) {
            this.errcode = errcode;
            return this;
        }

        public Builder err_message(String err_message) {
            this.err_message = err_message;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder acc(Account account) {
            this.acc = account;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public ResponseIVSLogin build() {
            return new ResponseIVSLogin(this);
        }
    }
}
