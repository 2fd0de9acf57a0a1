/*
 * Defines an immutable Wire protobuf message for a token login request, holding a request id,
 * timestamp, country, token, three contact strings and two nested client messages. Values are
 * gathered on the mutable nested Builder, and build() passes that builder to a private constructor
 * that copies each field and then hands the builder to the Message base class. equals and hashCode
 * look only at the nine declared fields, and the hash is cached in the base class after its first
 * non-zero result. Any field may be null, and nothing here checks for required values.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RequestShopeepayTokenLogin extends Message {

    /**
     * Fixed Java serialization version; changing it makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 0L;

    /**
     * The tag number, not the declaration order, identifies a field in the encoded bytes; tags 5
     * to 9 are unused here, and renumbering a tag sends data encoded under the old number to a
     * different field or to none.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String requestid;

    /**
     * INT64 maps to a boxed Long, so null (not set) stays distinct from a timestamp of 0.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long timestamp;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String country;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String token;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String phone;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String username;

    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public final String email;

    /**
     * No Datatype is given because the Java type is itself a message, which Wire encodes as a
     * nested message.
     */
    @ProtoField(tag = 100)
    public final ClientIdentifier client_identifier;

    @ProtoField(tag = 101)
    public final ClientVersion client_version;

    /**
     * Parameters are positional and mostly String, so a swapped pair still compiles; the private
     * Builder constructor must pass them in exactly this order.
     */
    public RequestShopeepayTokenLogin(String requestid, Long timestamp, String country, String token, String phone, String username, String email, ClientIdentifier client_identifier, ClientVersion client_version) {
        this.requestid = requestid;
        this.timestamp = timestamp;
        this.country = country;
        this.token = token;
        this.phone = phone;
        this.username = username;
        this.email = email;
        this.client_identifier = client_identifier;
        this.client_version = client_version;
    }

    private RequestShopeepayTokenLogin(Builder builder) {
        // Delegating keeps field assignment in one place for both construction paths.
        this(builder.requestid, builder.timestamp, builder.country, builder.token, builder.phone, builder.username, builder.email, builder.client_identifier, builder.client_version);
        // Lets the base class take whatever the builder holds beyond these declared fields.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        // instanceof also rejects null, and because the class is final no subclass can make
        // equality asymmetric.
        if (!(obj instanceof RequestShopeepayTokenLogin)) return false;
        RequestShopeepayTokenLogin o = (RequestShopeepayTokenLogin) obj;
        // The base-class helper is null-safe: two nulls count as equal, while null on one side and
        // a value on the other makes the messages unequal.
        return equals(requestid, o.requestid)
                && equals(timestamp, o.timestamp)
                && equals(country, o.country)
                && equals(token, o.token)
                && equals(phone, o.phone)
                && equals(username, o.username)
                && equals(email, o.email)
                && equals(client_identifier, o.client_identifier)
                && equals(client_version, o.client_version);
    }

    @Override
    public int hashCode() {
        // hashCode here is the base-class cache field; 0 means the hash has not been computed yet.
        int result = hashCode;
        // If every field is null, the result stays 0 and is recomputed on each call instead of
        // being cached.
        if (result == 0) {
            result = requestid != null ? requestid.hashCode() : 0;
            // Multiplying by 37 before adding makes field order matter: with requestid null and
            // timestamp 1L the result is 0*37+1 = 1, and a null country then gives 37.
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (country != null ? country.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (phone != null ? phone.hashCode() : 0);
            result = result * 37 + (username != null ? username.hashCode() : 0);
            result = result * 37 + (email != null ? email.hashCode() : 0);
            result = result * 37 + (client_identifier != null ? client_identifier.hashCode() : 0);
            result = result * 37 + (client_version != null ? client_version.hashCode() : 0);
            // The fields are final, so threads that race here all store the same value.
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable counterpart with public fields that may be set directly or through the chained
     * setters; one builder can produce several messages, each taking the values held at that
     * build() call.
     */
    public static final class Builder extends Message.Builder<RequestShopeepayTokenLogin> {

        public String requestid;

        public Long timestamp;

        public String country;

        public String token;

        public String phone;

        public String username;

        public String email;

        public ClientIdentifier client_identifier;

        public ClientVersion client_version;

        public Builder() {
        }

        /**
         * Starts a builder from an existing message so a few fields can be changed; nested
         * messages are shared by reference, not copied.
         */
        public Builder(RequestShopeepayTokenLogin message) {
            super(message);
            // For a null message only the base constructor runs, so every field stays null.
            if (message == null) return;
            this.requestid = message.requestid;
            this.timestamp = message.timestamp;
            this.country = message.country;
            this.token = message.token;
            this.phone = message.phone;
            this.username = message.username;
            this.email = message.email;
            this.client_identifier = message.client_identifier;
            this.client_version = message.client_version;
        }

        /**
         * Each setter stores its argument, null included, and returns this so that calls can be
         * chained.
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

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder username(String username) {
            this.username = username;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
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

        @Override
        public RequestShopeepayTokenLogin build() {
            // No validation happens here, so any field left unset is null in the built message.
            return new RequestShopeepayTokenLogin(this);
        }
    }

}
