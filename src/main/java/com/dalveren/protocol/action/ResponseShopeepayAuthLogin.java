/*
 * Defines an immutable Wire protobuf message for the reply to an auth login, carrying request id,
 * timestamp, errcode, debug and error text, a token, a nested Account and the ivs_flow_no and
 * ivs_token strings. The nested Builder collects these values, and build() creates the message
 * through a private constructor that also hands the builder to the Message base class. equals and
 * hashCode cover all nine fields, including the debug text, and the hash is cached after its first
 * non-zero value.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ResponseShopeepayAuthLogin extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String requestid;

    /**
     * Boxed Long keeps "not sent" (null) apart from 0.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long timestamp;

    /**
     * INT32 maps to Integer, so a missing errcode is null rather than 0, and callers must check
     * for null before unboxing.
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer errcode;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String debug_msg;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String err_message;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String token;

    /**
     * Nested Account message; its encoding comes from the Account type because no Datatype is
     * named.
     */
    @ProtoField(tag = 7)
    public final Account acc;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String ivs_flow_no;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String ivs_token;

    /**
     * Positional constructor; the private Builder constructor relies on this exact parameter
     * order.
     */
    public ResponseShopeepayAuthLogin(String requestid, Long timestamp, Integer errcode, String debug_msg, String err_message, String token, Account acc, String ivs_flow_no, String ivs_token) {
        this.requestid = requestid;
        this.timestamp = timestamp;
        this.errcode = errcode;
        this.debug_msg = debug_msg;
        this.err_message = err_message;
        this.token = token;
        this.acc = acc;
        this.ivs_flow_no = ivs_flow_no;
        this.ivs_token = ivs_token;
    }

    private ResponseShopeepayAuthLogin(Builder builder) {
        // Routes builder values through the public constructor and then passes the builder itself
        // to the base class.
        this(builder.requestid, builder.timestamp, builder.errcode, builder.debug_msg, builder.err_message, builder.token, builder.acc, builder.ivs_flow_no, builder.ivs_token);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        // instanceof rejects null as well as foreign types.
        if (!(obj instanceof ResponseShopeepayAuthLogin)) return false;
        ResponseShopeepayAuthLogin o = (ResponseShopeepayAuthLogin) obj;
        // All fields take part, so two responses that differ only in debug_msg are unequal; acc is
        // compared through Account's equals.
        return equals(requestid, o.requestid)
                && equals(timestamp, o.timestamp)
                && equals(errcode, o.errcode)
                && equals(debug_msg, o.debug_msg)
                && equals(err_message, o.err_message)
                && equals(token, o.token)
                && equals(acc, o.acc)
                && equals(ivs_flow_no, o.ivs_flow_no)
                && equals(ivs_token, o.ivs_token);
    }

    @Override
    public int hashCode() {
        // 0 in the base-class cache field means the hash has not yet been computed.
        int result = hashCode;
        // All-null fields leave the result at 0, so that case is recomputed on each call.
        if (result == 0) {
            result = requestid != null ? requestid.hashCode() : 0;
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            // Integer 0 hashes to 0: with requestid null, timestamp 1L and errcode 0, the steps
            // give 0, then 1, then 37.
            result = result * 37 + (errcode != null ? errcode.hashCode() : 0);
            result = result * 37 + (debug_msg != null ? debug_msg.hashCode() : 0);
            result = result * 37 + (err_message != null ? err_message.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (acc != null ? acc.hashCode() : 0);
            result = result * 37 + (ivs_flow_no != null ? ivs_flow_no.hashCode() : 0);
            result = result * 37 + (ivs_token != null ? ivs_token.hashCode() : 0);
            // The fields are final, so concurrent callers compute and store the same value.
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable builder whose public fields can be set directly or through chained setters.
     */
    public static final class Builder extends Message.Builder<ResponseShopeepayAuthLogin> {

        public String requestid;

        public Long timestamp;

        public Integer errcode;

        public String debug_msg;

        public String err_message;

        public String token;

        public Account acc;

        public String ivs_flow_no;

        public String ivs_token;

        public Builder() {
        }

        /**
         * Pre-fills a builder from an existing response; acc is the same Account object, not a
         * copy.
         */
        public Builder(ResponseShopeepayAuthLogin message) {
            super(message);
            // A null message leaves every field null.
            if (message == null) return;
            this.requestid = message.requestid;
            this.timestamp = message.timestamp;
            this.errcode = message.errcode;
            this.debug_msg = message.debug_msg;
            this.err_message = message.err_message;
            this.token = message.token;
            this.acc = message.acc;
            this.ivs_flow_no = message.ivs_flow_no;
            this.ivs_token = message.ivs_token;
        }

        public Builder requestid(String requestid) {
            this.requestid = requestid;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Accepts null to leave errcode unset; returns this so calls can chain.
         */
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

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder acc(Account acc) {
            this.acc = acc;
            return this;
        }

        public Builder ivs_flow_no(String ivs_flow_no) {
            this.ivs_flow_no = ivs_flow_no;
            return this;
        }

        public Builder ivs_token(String ivs_token) {
            this.ivs_token = ivs_token;
            return this;
        }

        @Override
        public ResponseShopeepayAuthLogin build() {
            // Builds without validation, so any field not set is null in the response.
            return new ResponseShopeepayAuthLogin(this);
        }
    }

}
