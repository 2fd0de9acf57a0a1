/*
 * Defines an immutable Wire protobuf message for the reply to a logout, holding only a request id,
 * timestamp, errcode and debug_msg. The nested Builder gathers these values, build() creates the
 * message, and equals and hashCode cover all four fields, with the hash cached in the base class.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ResponseShopeepayLogout extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String requestid;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long timestamp;

    /**
     * Boxed Integer, so an errcode that was not sent is null, not 0.
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer errcode;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String debug_msg;

    /**
     * Argument order must match the private Builder constructor's call.
     */
    public ResponseShopeepayLogout(String requestid, Long timestamp, Integer errcode, String debug_msg) {
        this.requestid = requestid;
        this.timestamp = timestamp;
        this.errcode = errcode;
        this.debug_msg = debug_msg;
    }

    private ResponseShopeepayLogout(Builder builder) {
        this(builder.requestid, builder.timestamp, builder.errcode, builder.debug_msg);
        // Hands the builder to the base class so that state outside these four fields is kept.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof ResponseShopeepayLogout)) return false;
        ResponseShopeepayLogout o = (ResponseShopeepayLogout) obj;
        // Null-safe per field: two null values are equal, and null against a value is not.
        return equals(requestid, o.requestid)
                && equals(timestamp, o.timestamp)
                && equals(errcode, o.errcode)
                && equals(debug_msg, o.debug_msg);
    }

    @Override
    public int hashCode() {
        // Base-class cache; 0 means not computed, and an all-null message is recomputed on each
        // call.
        int result = hashCode;
        if (result == 0) {
            result = requestid != null ? requestid.hashCode() : 0;
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (errcode != null ? errcode.hashCode() : 0);
            // Worked example: requestid null, timestamp 1L, errcode 0 and debug_msg null give 0,
            // 1, 37 and then 1369.
            result = result * 37 + (debug_msg != null ? debug_msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ResponseShopeepayLogout> {

        public String requestid;

        public Long timestamp;

        public Integer errcode;

        public String debug_msg;

        public Builder() {
        }

        /**
         * Copies an existing response into a builder; with null, every field stays null.
         */
        public Builder(ResponseShopeepayLogout message) {
            super(message);
            if (message == null) return;
            this.requestid = message.requestid;
            this.timestamp = message.timestamp;
            this.errcode = message.errcode;
            this.debug_msg = message.debug_msg;
        }

        public Builder requestid(String requestid) {
            this.requestid = requestid;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder errcode(Integer errcode) {
            this.errcode = errcode;
            return this;
        }

        public Builder debug_msg(String debug_msg) {
            this.debug_msg = debug_msg;
            return this;
        }

        @Override
        public ResponseShopeepayLogout build() {
            // No checks are made here, so any unset field is null in the built message.
            return new ResponseShopeepayLogout(this);
        }
    }

}
