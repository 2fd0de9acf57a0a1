/*
 * An immutable Wire protobuf request message with a request id, a timestamp, country and language
 * strings, an auth code string and a nonce string, plus ClientIdentifier and ClientVersion
 * sub-messages under tags 100 and 101. Builder collects values through chained setters, and
 * build() hands them to the private constructor, which also attaches the builder's unknown fields.
 * equals and hashCode cover the same eight fields in the same order. hashCode caches its result in
 * the inherited hashCode field.
 */
package com.dalveren.protocol.action.v2;

import com.dalveren.protocol.action.ClientIdentifier;
import com.dalveren.protocol.action.ClientVersion;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RequestShopeepayBioLogin extends Message {
   private static final long serialVersionUID = 0L;
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public final String requestid;
   /**
    * Signed 64-bit; the code fixes no unit, and null means the field is absent rather than 0.
    */
   @ProtoField(
      tag = 2,
      type = Datatype.INT64
   )
   public final Long timestamp;
   @ProtoField(
      tag = 3,
      type = Datatype.STRING
   )
   public final String country;
   @ProtoField(
      tag = 4,
      type = Datatype.STRING
   )
   public final String lang;
   @ProtoField(
      tag = 5,
      type = Datatype.STRING
   )
   public final String bio_auth_code;
   @ProtoField(
      tag = 6,
      type = Datatype.STRING
   )
   public final String acct_nonce;
   /**
    * No type is given, so the field is encoded as a nested ClientIdentifier message. Decoding
    * matches on tag number alone, so tags 100 and 101 must stay fixed for existing peers to keep
    * reading these fields.
    */
   @ProtoField(
      tag = 100
   )
   public final ClientIdentifier client_identifier;
   @ProtoField(
      tag = 101
   )
   public final ClientVersion client_version;

   /**
    * Nested ClientIdentifier and ClientVersion values are compared with their own equals, so
    * equality here goes only as deep as those classes define it.
    */
   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof RequestShopeepayBioLogin)) {
         return false;
      } else {
         RequestShopeepayBioLogin other = (RequestShopeepayBioLogin)o;
         return equals(this.requestid, other.requestid) && equals(this.timestamp, other.timestamp) && equals(this.country, other.country) && equals(this.lang, other.lang) && equals(this.bio_auth_code, other.bio_auth_code) && equals(this.acct_nonce, other.acct_nonce) && equals(this.client_identifier, other.client_identifier) && equals(this.client_version, other.client_version);
      }
   }

   /**
    * Uses the same multiply-by-37 fold as the other messages, with 0 for null and the nested
    * messages' own hashes. With only acct_nonce = "a" set (String hash 97), two more
    * multiplications follow, giving 97 × 1369 = 132793.
    */
   public int hashCode() {
      int result = this.hashCode;
      // A stored 0 means not yet computed, so an all-null message is rehashed on each call.
      if(result == 0) {
         int result1 = this.requestid != null?this.requestid.hashCode():0;
         result1 = result1 * 37 + (this.timestamp != null?this.timestamp.hashCode():0);
         result1 = result1 * 37 + (this.country != null?this.country.hashCode():0);
         result1 = result1 * 37 + (this.lang != null?this.lang.hashCode():0);
         result1 = result1 * 37 + (this.bio_auth_code != null?this.bio_auth_code.hashCode():0);
         result1 = result1 * 37 + (this.acct_nonce != null?this.acct_nonce.hashCode():0);
         result1 = result1 * 37 + (this.client_identifier != null?this.client_identifier.hashCode():0);
         result1 = result1 * 37 + (this.client_version != null?this.client_version.hashCode():0);
         this.hashCode = result1;
         return result1;
      } else {
         return result;
      }
   }

   /**
    * Fields are assigned before setBuilder runs, and setBuilder attaches only the builder's
    * unknown fields.
    */
   private RequestShopeepayBioLogin(RequestShopeepayBioLogin.Builder builder) {
      this(builder.requestid, builder.timestamp, builder.country, builder.lang, builder.bio_auth_code, builder.acct_nonce, builder.client_identifier, builder.client_version);
      this.setBuilder(builder);
   }

   public RequestShopeepayBioLogin(String requestid, Long timestamp, String country, String lang, String bio_auth_code, String acct_nonce, ClientIdentifier client_identifier, ClientVersion client_version) {
      this.requestid = requestid;
      this.timestamp = timestamp;
      this.country = country;
      this.lang = lang;
      this.bio_auth_code = bio_auth_code;
      this.acct_nonce = acct_nonce;
      this.client_identifier = client_identifier;
      this.client_version = client_version;
   }

   /**
    * Holds mutable public fields with no synchronization, so one builder should not be shared
    * across threads while it is being filled.
    */
   public static final class Builder extends com.squareup.wire.Message.Builder<RequestShopeepayBioLogin> {
      public String requestid;
      public Long timestamp;
      public String country;
      public String lang;
      public String otp_seed;
      public String vcode_token;
      public String bio_auth_code;
      public String acct_nonce;
      public ClientIdentifier client_identifier;
      public ClientVersion client_version;

      public Builder() {
      }

      /**
       * Copies each of the eight message fields back into the builder for editing; a null message
       * skips the copy and leaves every field null.
       */
      public Builder(RequestShopeepayBioLogin message) {
         super(message);
         if(message != null) {
            this.requestid = message.requestid;
            this.timestamp = message.timestamp;
            this.country = message.country;
            this.lang = message.lang;
            this.bio_auth_code = message.bio_auth_code;
            this.acct_nonce = message.acct_nonce;
            this.client_identifier = message.client_identifier;
            this.client_version = message.client_version;
         }

      }

      public RequestShopeepayBioLogin.Builder requestid(String requestid) {
         this.requestid = requestid;
         return this;
      }

      public RequestShopeepayBioLogin.Builder timestamp(Long timestamp) {
         this.timestamp = timestamp;
         return this;
      }

      public RequestShopeepayBioLogin.Builder country(String country) {
         this.country = country;
         return this;
      }

      public RequestShopeepayBioLogin.Builder lang(String lang) {
         this.lang = lang;
         return this;
      }

      public RequestShopeepayBioLogin.Builder bio_auth_code(String bio_auth_code) {
         this.bio_auth_code = bio_auth_code;
         return this;
      }

      public RequestShopeepayBioLogin.Builder acct_nonce(String acct_nonce) {
         this.acct_nonce = acct_nonce;
         return this;
      }

      /**
       * Stores the given reference; passing null clears the field so that it is left out when
       * encoded.
       */
      public RequestShopeepayBioLogin.Builder client_identifier(ClientIdentifier client_identifier) {
         this.client_identifier = client_identifier;
         return this;
      }

      public RequestShopeepayBioLogin.Builder client_version(ClientVersion client_version) {
         this.client_version = client_version;
         return this;
      }

      /**
       * Performs no validation, so a builder with nothing set yields a message whose fields are
       * all null.
       */
      public RequestShopeepayBioLogin build() {
         return new RequestShopeepayBioLogin(this);
      }
   }
}
