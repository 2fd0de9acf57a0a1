package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Common reply of the core server: request echo, error fields, and on login the token and account. Fields stay null when absent. guess: shopid's tag (15).
 */
public final class ResponseCommon extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String requestid;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer timestamp;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer errcode;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String debug_msg;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String err_message;

    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long userid;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String country;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String token;

    @ProtoField(tag = 9)
    public final Account acc;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String ivs_flow_no;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String ivs_token;

    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public final String vcode_token;

    @ProtoField(tag = 13, type = Message.Datatype.BOOL)
    public final Boolean is_new_create;

    @ProtoField(tag = 14, type = Message.Datatype.BOOL)
    public final Boolean seen_on_device;

    @ProtoField(tag = 15, type = Message.Datatype.INT64)
    public final Long shopid;

    private ResponseCommon(Builder builder) {
        this.requestid = builder.requestid;
        this.timestamp = builder.timestamp;
        this.errcode = builder.errcode;
        this.debug_msg = builder.debug_msg;
        this.err_message = builder.err_message;
        this.userid = builder.userid;
        this.country = builder.country;
        this.token = builder.token;
        this.acc = builder.acc;
        this.ivs_flow_no = builder.ivs_flow_no;
        this.ivs_token = builder.ivs_token;
        this.vcode_token = builder.vcode_token;
        this.is_new_create = builder.is_new_create;
        this.seen_on_device = builder.seen_on_device;
        this.shopid = builder.shopid;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof ResponseCommon)) return false;
        ResponseCommon o = (ResponseCommon) obj;
        return equals(requestid, o.requestid)
                && equals(timestamp, o.timestamp)
                && equals(errcode, o.errcode)
                && equals(debug_msg, o.debug_msg)
                && equals(err_message, o.err_message)
                && equals(userid, o.userid)
                && equals(country, o.country)
                && equals(token, o.token)
                && equals(acc, o.acc)
                && equals(ivs_flow_no, o.ivs_flow_no)
                && equals(ivs_token, o.ivs_token)
                && equals(vcode_token, o.vcode_token)
                && equals(is_new_create, o.is_new_create)
                && equals(seen_on_device, o.seen_on_device)
                && equals(shopid, o.shopid);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (requestid != null ? requestid.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (errcode != null ? errcode.hashCode() : 0);
            result = result * 37 + (debug_msg != null ? debug_msg.hashCode() : 0);
            result = result * 37 + (err_message != null ? err_message.hashCode() : 0);
            result = result * 37 + (userid != null ? userid.hashCode() : 0);
            result = result * 37 + (country != null ? country.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (acc != null ? acc.hashCode() : 0);
            result = result * 37 + (ivs_flow_no != null ? ivs_flow_no.hashCode() : 0);
            result = result * 37 + (ivs_token != null ? ivs_token.hashCode() : 0);
            result = result * 37 + (vcode_token != null ? vcode_token.hashCode() : 0);
            result = result * 37 + (is_new_create != null ? is_new_create.hashCode() : 0);
            result = result * 37 + (seen_on_device != null ? seen_on_device.hashCode() : 0);
            result = result * 37 + (shopid != null ? shopid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ResponseCommon> {

        public String requestid;
        public Integer timestamp;
        public Integer errcode;
        public String debug_msg;
        public String err_message;
        public Long userid;
        public String country;
        public String token;
        public Account acc;
        public String ivs_flow_no;
        public String ivs_token;
        public String vcode_token;
        public Boolean is_new_create;
        public Boolean seen_on_device;
        public Long shopid;

        public Builder() {
        }

        public Builder(ResponseCommon message) {
            super(message);
            if (message == null) return;
            this.requestid = message.requestid;
            this.timestamp = message.timestamp;
            this.errcode = message.errcode;
            this.debug_msg = message.debug_msg;
            this.err_message = message.err_message;
            this.userid = message.userid;
            this.country = message.country;
            this.token = message.token;
            this.acc = message.acc;
            this.ivs_flow_no = message.ivs_flow_no;
            this.ivs_token = message.ivs_token;
            this.vcode_token = message.vcode_token;
            this.is_new_create = message.is_new_create;
            this.seen_on_device = message.seen_on_device;
            this.shopid = message.shopid;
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

        public Builder debug_msg(String debug_msg) {
            this.debug_msg = debug_msg;
            return this;
        }

        public Builder err_message(String err_message) {
            this.err_message = err_message;
            return this;
        }

        public Builder userid(Long userid) {
            this.userid = userid;
            return this;
        }

        public Builder country(String country) {
            this.country = country;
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

        public Builder vcode_token(String vcode_token) {
            this.vcode_token = vcode_token;
            return this;
        }

        public Builder is_new_create(Boolean is_new_create) {
            this.is_new_create = is_new_create;
            return this;
        }

        public Builder seen_on_device(Boolean seen_on_device) {
            this.seen_on_device = seen_on_device;
            return this;
        }

        public Builder shopid(Long shopid) {
            this.shopid = shopid;
            return this;
        }

        @Override
        public ResponseCommon build() {
            return new ResponseCommon(this);
        }
    }
}
