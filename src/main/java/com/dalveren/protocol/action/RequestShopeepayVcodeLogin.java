/*
 * Defines an immutable Wire protobuf message for a vcode login request, holding a request id,
 * timestamp, country, lang, phone, otp_seed, vcode_token, encrypted_phone and two nested client
 * messages. Values are set on the nested Builder, and build() runs a private constructor that
 * feeds the builder's fields to the public constructor before passing the builder to the Message
 * base class. equals compares all ten fields and hashCode folds them in the same order, caching
 * the result in the base class. Nothing requires any field, so for example either or both of phone
 * and encrypted_phone may be null.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RequestShopeepayVcodeLogin extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String requestid;

    /**
     * Boxed Long so that an absent timestamp reads as null rather than 0.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long timestamp;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String country;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String lang;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String phone;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String otp_seed;

    /**
     * Tag 7 is not used by this class; the tags that are present must stay unchanged for existing
     * encodings to decode into the same fields.
     */
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String vcode_token;

    /**
     * Nested message field; with no Datatype given, Wire derives its encoding from the
     * ClientIdentifier type.
     */
    @ProtoField(tag = 100)
    public final ClientIdentifier client_identifier;

    @ProtoField(tag = 101)
    public final ClientVersion client_version;

    /**
     * Declared after tag 101 but numbered 9; wire position follows the tag, while the constructor
     * order follows the declarations, which is why this parameter comes last.
     */
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String encrypted_phone;

    /**
     * Argument order must match the private Builder constructor exactly, since a mix-up among the
     * many String parameters would not be caught at compile time.
     */
    public RequestShopeepayVcodeLogin(String requestid, Long timestamp, String country, String lang, String phone, String otp_seed, String vcode_token, ClientIdentifier client_identifier, ClientVersion client_version, String encrypted_phone) {
        this.requestid = requestid;
        this.timestamp = timestamp;
        this.country = country;
        this.lang = lang;
        this.phone = phone;
        this.otp_seed = otp_seed;
        this.vcode_token = vcode_token;
        this.client_identifier = client_identifier;
        this.client_version = client_version;
        this.encrypted_phone = encrypted_phone;
    }

    private RequestShopeepayVcodeLogin(Builder builder) {
        this(builder.requestid, builder.timestamp, builder.country, builder.lang, builder.phone, builder.otp_seed, builder.vcode_token, builder.client_identifier, builder.client_version, builder.encrypted_phone);
        // Passes the builder to the base class so that state it keeps outside these fields carries
        // into the message.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        // Rejects null and other types; the class is final, so a match is always exactly this
        // type.
        if (!(obj instanceof RequestShopeepayVcodeLogin)) return false;
        RequestShopeepayVcodeLogin o = (RequestShopeepayVcodeLogin) obj;
        // Uses the null-safe base-class helper, so two absent fields match; nested messages are
        // compared through their own equals.
        return equals(requestid, o.requestid)
                && equals(timestamp, o.timestamp)
                && equals(country, o.country)
                && equals(lang, o.lang)
                && equals(phone, o.phone)
                && equals(otp_seed, o.otp_seed)
                && equals(vcode_token, o.vcode_token)
                && equals(client_identifier, o.client_identifier)
                && equals(client_version, o.client_version)
                && equals(encrypted_phone, o.encrypted_phone);
    }

    @Override
    public int hashCode() {
        // Reads the cached hash from the base class, where 0 means not yet computed.
        int result = hashCode;
        // A message whose fields are all null hashes to 0 and so is recomputed on each call.
        if (result == 0) {
            result = requestid != null ? requestid.hashCode() : 0;
            // Int arithmetic wraps on overflow: requestid "a" (hash 97) followed by nine null
            // fields gives 97 times 37 to the ninth power, which exceeds the int range and wraps,
            // and that is acceptable for a hash.
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (country != null ? country.hashCode() : 0);
            result = result * 37 + (lang != null ? lang.hashCode() : 0);
            result = result * 37 + (phone != null ? phone.hashCode() : 0);
            result = result * 37 + (otp_seed != null ? otp_seed.hashCode() : 0);
            result = result * 37 + (vcode_token != null ? vcode_token.hashCode() : 0);
            result = result * 37 + (client_identifier != null ? client_identifier.hashCode() : 0);
            result = result * 37 + (client_version != null ? client_version.hashCode() : 0);
            result = result * 37 + (encrypted_phone != null ? encrypted_phone.hashCode() : 0);
            // Every field is final, so a repeated computation from another thread writes the
            // identical value.
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable builder; its public fields can be assigned directly, and a single instance can be
     * built more than once.
     */
    public static final class Builder extends Message.Builder<RequestShopeepayVcodeLogin> {

        public String requestid;

        public Long timestamp;

        public String country;

        public String lang;

        public String phone;

        public String otp_seed;

        public String vcode_token;

        public ClientIdentifier client_identifier;

        public ClientVersion client_version;

        public String encrypted_phone;

        public Builder() {
        }

        /**
         * Copies an existing message into a new builder for editing; the nested client messages
         * are the same objects, not copies.
         */
        public Builder(RequestShopeepayVcodeLogin message) {
            super(message);
            // With no source message the copy is skipped, and each field keeps its default null.
            if (message == null) return;
            this.requestid = message.requestid;
            this.timestamp = message.timestamp;
            this.country = message.country;
            this.lang = message.lang;
            this.phone = message.phone;
            this.otp_seed = message.otp_seed;
            this.vcode_token = message.vcode_token;
            this.client_identifier = message.client_identifier;
            this.client_version = message.client_version;
            this.encrypted_phone = message.encrypted_phone;
        }

        /**
         * Stores the value as given (null clears it) and returns this for chaining.
         */
        public Builder requestid(String requestid) {
            this.requestid = requestid;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder lang(String lang) {
            this.lang = lang;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder otp_seed(String otp_seed) {
            this.otp_seed = otp_seed;
            return this;
        }

        public Builder vcode_token(String vcode_token) {
            this.vcode_token = vcode_token;
            return this;
        }

        public Builder client_identifier(ClientIdentifier client_identifier) {
            this.client_identifier = client_identifier;
            return this;
        }

        public Builder client_version(ClientVersion client_version) {
            this.client_version = client_version;
            return this;
        }

        /**
         * Independent of phone: setting one does not clear or change the other.
         */
        public Builder encrypted_phone(String encrypted_phone) {
            this.encrypted_phone = encrypted_phone;
            return this;
        }

        @Override
        public RequestShopeepayVcodeLogin build() {
            // No required-field check is made, so unset fields become null in the message.
            return new RequestShopeepayVcodeLogin(this);
        }
    }

}
