/*
 * Immutable protobuf response message built on the Wire library, holding a request id, a
 * timestamp, an error code and two error strings, all optional and possibly null. Callers fill the
 * nested Builder and call build(), which routes the values through the private constructor into
 * final fields. Decoding code can use the public constructor instead. equals and hashCode both
 * walk the same five fields in tag order, and hashCode keeps its result in the cache field
 * inherited from Message.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ResponseShopeepayRegister extends Message {
    private static final long serialVersionUID = 0L;
    /**
     * Tag numbers, not declaration order, set the encoded field numbers: requestid is field 1 and
     * err_message field 5. No label is given, so each field is optional and may be null after
     * decoding or building.
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String debug_msg;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String err_message;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer errcode;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String requestid;
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long timestamp;

    /**
     * Builder path: copies the builder's five values through the public constructor. setBuilder
     * then hands the builder to the Message base, so state the base keeps, such as unknown fields,
     * stays with the built message.
     */
    private ResponseShopeepayRegister(Builder builder) {
        this(builder.requestid, builder.timestamp, builder.errcode, builder.debug_msg, builder.err_message);
        setBuilder(builder);
    }

    public ResponseShopeepayRegister(String requestid, Long timestamp, Integer errcode, String debug_msg, String err_message) {
        this.requestid = requestid;
        this.timestamp = timestamp;
        this.errcode = errcode;
        this.debug_msg = debug_msg;
        this.err_message = err_message;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ResponseShopeepayRegister)) {
            return false;
        }
        ResponseShopeepayRegister responseShopeepayRegister = (ResponseShopeepayRegister) obj;
        // Fields are compared in tag order (requestid, timestamp, errcode, debug_msg, err_message)
        // through the inherited two-argument equals helper, stopping at the first mismatch.
        return equals(this.requestid, responseShopeepayRegister.requestid) && equals(this.timestamp, responseShopeepayRegister.timestamp) && equals(this.errcode, responseShopeepayRegister.errcode) && equals(this.debug_msg, responseShopeepayRegister.debug_msg) && equals(this.err_message, responseShopeepayRegister.err_message);
    }

    @Override
    public int hashCode() {
        // A cache value of 0 also means "not computed yet", so a message whose hash really is 0,
        // such as one with every field null, redoes the fold on each call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        String requestid = this.requestid;
        int lastFieldHash = 0;
        // Each step adds the next field's hash, or 0 for null, then multiplies by 37, and the last
        // field is added without a multiply. Example with only errcode = 1: 0, 0, (0+1)*37 = 37,
        // 37*37 = 1369, result 1369 + 0 = 1369. Overflow wraps silently in int arithmetic.
        int hashCode = (requestid != null ? requestid.hashCode() : 0) * 37;
        Long timestamp = this.timestamp;
        int hashCode2 = (hashCode + (timestamp != null ? timestamp.hashCode() : 0)) * 37;
        Integer errcode = this.errcode;
        int hashCode3 = (hashCode2 + (errcode != null ? errcode.hashCode() : 0)) * 37;
        String debug_msg = this.debug_msg;
        int hashCode4 = (hashCode3 + (debug_msg != null ? debug_msg.hashCode() : 0)) * 37;
        String err_message = this.err_message;
        if (err_message != null) {
            lastFieldHash = err_message.hashCode();
        }
        int result = hashCode4 + lastFieldHash;
        // The fields are final, so the stored value cannot go stale.
        this.hashCode = result;
        return result;
    }

    /**
     * Mutable, chainable collector of field values. Setters accept null and check nothing, and
     * each build() call makes a new message from the current values.
     */
    public static final class Builder extends Message.Builder<ResponseShopeepayRegister> {
        public String debug_msg;
        public String err_message;
        public Integer errcode;
        public String requestid;
        public Long timestamp;

        public Builder() {
        }

        /**
         * Prefills from an existing message for copy-and-modify. super(...) takes the base state
         * before the null check, and a null argument leaves every field null.
         */
        public Builder(ResponseShopeepayRegister responseShopeepayRegister) {
            super(responseShopeepayRegister);
            if (responseShopeepayRegister == null) {
                return;
            }
            this.requestid = responseShopeepayRegister.requestid;
            this.timestamp = responseShopeepayRegister.timestamp;
            this.errcode = responseShopeepayRegister.errcode;
            this.debug_msg = responseShopeepayRegister.debug_msg;
            this.err_message = responseShopeepayRegister.err_message;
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

        public Builder err_message(String err_message) {
            this.err_message = err_message;
            return this;
        }

        @Override
        public ResponseShopeepayRegister build() {
            return new ResponseShopeepayRegister(this);
        }
    }
}
