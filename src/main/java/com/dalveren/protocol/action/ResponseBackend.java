package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Reply of the core server to a backend call: the request echo and its error code (0 is success). Fields stay null when absent.
 */
public final class ResponseBackend extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String requestid;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer errcode;

    private ResponseBackend(Builder builder) {
        this.requestid = builder.requestid;
        this.errcode = builder.errcode;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof ResponseBackend)) return false;
        ResponseBackend o = (ResponseBackend) obj;
        return equals(requestid, o.requestid)
                && equals(errcode, o.errcode);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (requestid != null ? requestid.hashCode() : 0);
            result = result * 37 + (errcode != null ? errcode.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ResponseBackend> {

        public String requestid;
        public Integer errcode;

        public Builder() {
        }

        public Builder(ResponseBackend message) {
            super(message);
            if (message == null) return;
            this.requestid = message.requestid;
            this.errcode = message.errcode;
        }

        public Builder requestid(String requestid) {
            this.requestid = requestid;
            return this;
        }

        public Builder errcode(Integer errcode) {
            this.errcode = errcode;
            return this;
        }

        @Override
        public ResponseBackend build() {
            return new ResponseBackend(this);
        }
    }
}
