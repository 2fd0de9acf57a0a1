/*
 * Immutable Wire protobuf response with the same nine optional fields and tag numbers as the
 * token-login response: request id, timestamp, error code, two error strings, a token, a nested
 * Account and two ivs_ strings. Values flow from the nested Builder through build() and the
 * private constructor into final fields, or straight in through the public constructor. equals and
 * hashCode both visit all nine fields in tag order, and hashCode stores its result in the cache
 * field inherited from Message.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ResponseShopeepayVcodeLogin extends Message {
    private static final long serialVersionUID = 0L;
    /**
     * No Datatype is given, so acc is encoded as an embedded Account message at tag 7. Tags, not
     * declaration order, decide each field's wire number.
     */
    @ProtoField(tag = 7)
    public final Account acc;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String debug_msg;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String err_message;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer errcode;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String ivs_flow_no;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String ivs_token;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String requestid;
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long timestamp;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String token;

    /**
     * Arguments run in tag order 1 to 9. The six String parameters share one type, so a misordered
     * call compiles and silently misplaces values.
     */
    public ResponseShopeepayVcodeLogin(String requestid, Long timestamp, Integer errcode, String debug_msg, String err_message, String token, Account acc, String ivs_flow_no, String ivs_token) {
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

    /**
     * Copies the builder's nine values, then setBuilder lets the Message base keep builder-held
     * state, such as unknown fields, with the message.
     */
    private ResponseShopeepayVcodeLogin(Builder builder) {
        this(builder.requestid, builder.timestamp, builder.errcode, builder.debug_msg, builder.err_message, builder.token, builder.acc, builder.ivs_flow_no, builder.ivs_token);
        setBuilder(builder);
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Because the check is on this exact class, an instance never equals a token-login
        // response even when all nine values match.
        if (!(obj instanceof ResponseShopeepayVcodeLogin)) {
            return false;
        }
        ResponseShopeepayVcodeLogin responseShopeepayVcodeLogin = (ResponseShopeepayVcodeLogin) obj;
        // Tag-order comparison that stops at the first mismatch. acc counts as one nested value
        // compared through the inherited helper.
        return equals(this.requestid, responseShopeepayVcodeLogin.requestid) && equals(this.timestamp, responseShopeepayVcodeLogin.timestamp) && equals(this.errcode, responseShopeepayVcodeLogin.errcode) && equals(this.debug_msg, responseShopeepayVcodeLogin.debug_msg) && equals(this.err_message, responseShopeepayVcodeLogin.err_message) && equals(this.token, responseShopeepayVcodeLogin.token) && equals(this.acc, responseShopeepayVcodeLogin.acc) && equals(this.ivs_flow_no, responseShopeepayVcodeLogin.ivs_flow_no) && equals(this.ivs_token, responseShopeepayVcodeLogin.ivs_token);
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        // 0 doubles as "not yet computed", so an all-null message, whose fold is 0, recomputes on
        // every call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        String requestid = this.requestid;
        int lastFieldHash = 0;
        // The running value gains each field's hash (0 if null) and is multiplied by 37 after each
        // of the first eight fields. ivs_token is added last without a multiply. Example with only
        // errcode = 1: 37, 1369, 50653, 1874161, 69343957, then 37^6 = 2565726409 overflows and
        // wraps to -1729240887, the final result.
        int hashCode = (requestid != null ? requestid.hashCode() : 0) * 37;
        Long timestamp = this.timestamp;
        int hashCode2 = (hashCode + (timestamp != null ? timestamp.hashCode() : 0)) * 37;
        Integer errcode = this.errcode;
        int hashCode3 = (hashCode2 + (errcode != null ? errcode.hashCode() : 0)) * 37;
        String debug_msg = this.debug_msg;
        int hashCode4 = (hashCode3 + (debug_msg != null ? debug_msg.hashCode() : 0)) * 37;
        String err_message = this.err_message;
        int hashCode5 = (hashCode4 + (err_message != null ? err_message.hashCode() : 0)) * 37;
        String token = this.token;
        int hashCode6 = (hashCode5 + (token != null ? token.hashCode() : 0)) * 37;
        // The Account's own hashCode() feeds the seventh step, so nested changes alter this hash.
        Account account = this.acc;
        int hashCode7 = (hashCode6 + (account != null ? account.hashCode() : 0)) * 37;
        String ivs_flow_no = this.ivs_flow_no;
        int hashCode8 = (hashCode7 + (ivs_flow_no != null ? ivs_flow_no.hashCode() : 0)) * 37;
        String ivs_token = this.ivs_token;
        if (ivs_token != null) {
            lastFieldHash = ivs_token.hashCode();
        }
        int result = hashCode8 + lastFieldHash;
        // Safe to keep because every field is final and cannot change afterwards.
        this.hashCode = result;
        return result;
    }

    /**
     * Mutable, chainable collector. Setters take null without checks, and acc holds the Account
     * reference as given, which build() passes unchanged into the message.
     */
    public static final class Builder extends Message.Builder<ResponseShopeepayVcodeLogin> {
        public Account acc;
        public String debug_msg;
        public String err_message;
        public Integer errcode;
        public String ivs_flow_no;
        public String ivs_token;
        public String requestid;
        public Long timestamp;
        public String token;

        public Builder() {
        }

        /**
         * Copy-and-modify entry: super(...) runs first, then a null argument returns with all
         * fields null, otherwise all nine values are copied.
         */
        public Builder(ResponseShopeepayVcodeLogin responseShopeepayVcodeLogin) {
            super(responseShopeepayVcodeLogin);
            if (responseShopeepayVcodeLogin == null) {
                return;
            }
            this.requestid = responseShopeepayVcodeLogin.requestid;
            this.timestamp = responseShopeepayVcodeLogin.timestamp;
            this.errcode = responseShopeepayVcodeLogin.errcode;
            this.debug_msg = responseShopeepayVcodeLogin.debug_msg;
            this.err_message = responseShopeepayVcodeLogin.err_message;
            this.token = responseShopeepayVcodeLogin.token;
            this.acc = responseShopeepayVcodeLogin.acc;
            this.ivs_flow_no = responseShopeepayVcodeLogin.ivs_flow_no;
            this.ivs_token = responseShopeepayVcodeLogin.ivs_token;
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

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder acc(Account account) {
            this.acc = account;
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

        /**
         * No required-field validation: unset fields become null, and repeated calls each create a
         * fresh message from the builder's current values.
         */
        @Override // com.squareup.wire.Message.Builder
        public ResponseShopeepayVcodeLogin build() {
            return new ResponseShopeepayVcodeLogin(this);
        }
    }
}
