/*
 * Immutable Wire protobuf response carrying a request id, timestamp, error code, two error
 * strings, a token string, a nested Account message and two ivs_ strings, all optional. The nested
 * Builder gathers values, and build() sends them through the private constructor into final
 * fields; the public nine-argument constructor sets them directly. equals and hashCode walk all
 * nine fields in tag order, and hashCode caches its result in the field inherited from Message, so
 * repeated calls cost one field read once a nonzero hash is stored.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ResponseShopeepayTokenLogin extends Message {
    private static final long serialVersionUID = 0L;
    /**
     * With no Datatype given, acc is encoded as an embedded Account message under tag 7. The other
     * fields are scalars, and the tag numbers rather than the alphabetical declaration order
     * define the wire field numbers.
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
     * Parameters follow tag order 1 to 9, not declaration order. Swapping two String arguments,
     * such as token and ivs_token, still compiles but stores each value in the other field.
     */
    public ResponseShopeepayTokenLogin(String requestid, Long timestamp, Integer errcode, String debug_msg, String err_message, String token, Account acc, String ivs_flow_no, String ivs_token) {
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
     * Reads all nine builder values into the public constructor. setBuilder then passes the
     * builder to the Message base, so state the base keeps, such as unknown fields, goes with the
     * message.
     */
    private ResponseShopeepayTokenLogin(Builder builder) {
        this(builder.requestid, builder.timestamp, builder.errcode, builder.debug_msg, builder.err_message, builder.token, builder.acc, builder.ivs_flow_no, builder.ivs_token);
        setBuilder(builder);
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ResponseShopeepayTokenLogin)) {
            return false;
        }
        ResponseShopeepayTokenLogin responseShopeepayTokenLogin = (ResponseShopeepayTokenLogin) obj;
        // Short-circuits at the first differing field in tag order. acc is compared as one nested
        // message through the inherited helper, not field by field here.
        return equals(this.requestid, responseShopeepayTokenLogin.requestid) && equals(this.timestamp, responseShopeepayTokenLogin.timestamp) && equals(this.errcode, responseShopeepayTokenLogin.errcode) && equals(this.debug_msg, responseShopeepayTokenLogin.debug_msg) && equals(this.err_message, responseShopeepayTokenLogin.err_message) && equals(this.token, responseShopeepayTokenLogin.token) && equals(this.acc, responseShopeepayTokenLogin.acc) && equals(this.ivs_flow_no, responseShopeepayTokenLogin.ivs_flow_no) && equals(this.ivs_token, responseShopeepayTokenLogin.ivs_token);
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        // A stored 0 is read as "not computed", so a message whose fold really yields 0, such as
        // one with all fields null, recomputes every time.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        String requestid = this.requestid;
        int lastFieldHash = 0;
        // Each of the first eight fields adds its hash (0 for null), then the running value is
        // multiplied by 37, and ivs_token is added last without a multiply. Example with only
        // errcode = 1: the value grows 37, 1369, 50653, 1874161, 69343957, then 37^6 = 2565726409
        // exceeds int range and wraps to -1729240887, the result.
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
        // The nested message adds its own hashCode() at the seventh step, so any change inside the
        // Account changes this hash too.
        Account account = this.acc;
        int hashCode7 = (hashCode6 + (account != null ? account.hashCode() : 0)) * 37;
        String ivs_flow_no = this.ivs_flow_no;
        int hashCode8 = (hashCode7 + (ivs_flow_no != null ? ivs_flow_no.hashCode() : 0)) * 37;
        String ivs_token = this.ivs_token;
        if (ivs_token != null) {
            lastFieldHash = ivs_token.hashCode();
        }
        int result = hashCode8 + lastFieldHash;
        // All fields are final, so the cached value stays valid for the object's life.
        this.hashCode = result;
        return result;
    }

    /**
     * Public mutable fields plus chainable setters. acc keeps the Account reference as given, and
     * build() passes that same reference into the message, so builder and message share one
     * Account object.
     */
    public static final class Builder extends Message.Builder<ResponseShopeepayTokenLogin> {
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
         * Prefills every field from an existing response for copy-and-modify. super(...) runs
         * before the null check, and a null argument yields a builder with all fields null.
         */
        public Builder(ResponseShopeepayTokenLogin responseShopeepayTokenLogin) {
            super(responseShopeepayTokenLogin);
            if (responseShopeepayTokenLogin == null) {
                return;
            }
            this.requestid = responseShopeepayTokenLogin.requestid;
            this.timestamp = responseShopeepayTokenLogin.timestamp;
            this.errcode = responseShopeepayTokenLogin.errcode;
            this.debug_msg = responseShopeepayTokenLogin.debug_msg;
            this.err_message = responseShopeepayTokenLogin.err_message;
            this.token = responseShopeepayTokenLogin.token;
            this.acc = responseShopeepayTokenLogin.acc;
            this.ivs_flow_no = responseShopeepayTokenLogin.ivs_flow_no;
            this.ivs_token = responseShopeepayTokenLogin.ivs_token;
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
         * No required-field check is made: any field left unset is simply null in the new message,
         * and the builder stays usable for further builds.
         */
        @Override // com.squareup.wire.Message.Builder
        public ResponseShopeepayTokenLogin build() {
            return new ResponseShopeepayTokenLogin(this);
        }
    }
}
