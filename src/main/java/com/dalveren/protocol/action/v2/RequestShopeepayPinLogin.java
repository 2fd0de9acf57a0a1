/*
 * An immutable Wire protobuf request message with a request id, a timestamp, country and language
 * strings, an auth code string and a nonce string, plus ClientIdentifier and ClientVersion
 * sub-messages at tags 100 and 101. Builder's chained setters gather the values, and build()
 * passes them to the private constructor, which also attaches the builder's unknown fields. equals
 * and hashCode both visit the eight fields in the same order. hashCode keeps its result in the
 * hashCode field inherited from Message.
 */
package com.dalveren.protocol.action.v2;

import com.dalveren.protocol.action.ClientIdentifier;
import com.dalveren.protocol.action.ClientVersion;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RequestShopeepayPinLogin extends Message {
   private static final long serialVersionUID = 0L;
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public final String requestid;
   /**
    * Signed 64-bit with no unit fixed by the code; null means not set.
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
   /**
    * Tag 5 carries this string; peers decode by tag, so renaming the field is harmless on the wire
    * but changing the tag is not.
    */
   @ProtoField(
      tag = 5,
      type = Datatype.STRING
   )
   public final String pin_auth_code;
   @ProtoField(
      tag = 6,
      type = Datatype.STRING
   )
   public final String acct_nonce;
   /**
    * With no type given, the field is encoded as an embedded ClientIdentifier message. Keep tags
    * 100 and 101 unchanged so that existing encodings still decode into these fields.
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
    * Each field goes through Message's null-safe equals, and the nested client messages use their
    * own equals; unknown fields are ignored.
    */
   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof RequestShopeepayPinLogin)) {
         return false;
      } else {
         RequestShopeepayPinLogin other = (RequestShopeepayPinLogin)o;
         return equals(this.requestid, other.requestid) && equals(this.timestamp, other.timestamp) && equals(this.country, other.country) && equals(this.lang, other.lang) && equals(this.pin_auth_code, other.pin_auth_code) && equals(this.acct_nonce, other.acct_nonce) && equals(this.client_identifier, other.client_identifier) && equals(this.client_version, other.client_version);
      }
   }

   /**
    * Each step multiplies the running value by 37 and adds the next field's hash, or 0 for null.
    * With only client_version set, no multiplications follow it, so the result is simply that
    * message's own hash.
    */
   public int hashCode() {
      int result = this.hashCode;
      // Because 0 doubles as the not-yet-computed marker, a message whose hash is 0 is recomputed
      // every time.
      if(result == 0) {
         int result1 = this.requestid != null?this.requestid.hashCode():0;
         result1 = result1 * 37 + (this.timestamp != null?this.timestamp.hashCode():0);
         result1 = result1 * 37 + (this.country != null?this.country.hashCode():0);
         result1 = result1 * 37 + (this.lang != null?this.lang.hashCode():0);
         result1 = result1 * 37 + (this.pin_auth_code != null?this.pin_auth_code.hashCode():0);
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
    * Delegates to the public constructor for the field values, then setBuilder attaches any
    * unknown fields the builder holds.
    */
   private RequestShopeepayPinLogin(RequestShopeepayPinLogin.Builder builder) {
      this(builder.requestid, builder.timestamp, builder.country, builder.lang, builder.pin_auth_code, builder.acct_nonce, builder.client_identifier, builder.client_version);
      this.setBuilder(builder);
   }

   public RequestShopeepayPinLogin(String requestid, Long timestamp, String country, String lang, String pin_auth_code, String acct_nonce, ClientIdentifier client_identifier, ClientVersion client_version) {
      this.requestid = requestid;
      this.timestamp = timestamp;
      this.country = country;
      this.lang = lang;
      this.pin_auth_code = pin_auth_code;
      this.acct_nonce = acct_nonce;
      this.client_identifier = client_identifier;
      this.client_version = client_version;
   }

   /**
    * A mutable, unsynchronized builder. Each setter overwrites its field and returns this, so
    * calls can be chained in any order.
    */
   public static final class Builder extends com.squareup.wire.Message.Builder<RequestShopeepayPinLogin> {
      public String requestid;
      public Long timestamp;
      public String country;
      public String lang;
      public String otp_seed;
      public String vcode_token;
      public String pin_auth_code;
      public String acct_nonce;
      public ClientIdentifier client_identifier;
      public ClientVersion client_version;

      public Builder() {
      }

      /**
       * Loads the message's eight fields for editing; when message is null the builder starts with
       * every field null.
       */
      public Builder(RequestShopeepayPinLogin message) {
         super(message);
         if(message != null) {
            this.requestid = message.requestid;
            this.timestamp = message.timestamp;
            this.country = message.country;
            this.lang = message.lang;
            this.pin_auth_code = message.pin_auth_code;
            this.acct_nonce = message.acct_nonce;
            this.client_identifier = message.client_identifier;
            this.client_version = message.client_version;
         }

      }

      public RequestShopeepayPinLogin.Builder requestid(String requestid) {
         this.requestid = requestid;
         return this;
      }

      public RequestShopeepayPinLogin.Builder timestamp(Long timestamp) {
         this.timestamp = timestamp;
         return this;
      }

      public RequestShopeepayPinLogin.Builder country(String country) {
         this.country = country;
         return this;
      }

      public RequestShopeepayPinLogin.Builder lang(String lang) {
         this.lang = lang;
         return this;
      }

      public RequestShopeepayPinLogin.Builder pin_auth_code(String pin_auth_code) {
         this.pin_auth_code = pin_auth_code;
         return this;
      }

      public RequestShopeepayPinLogin.Builder acct_nonce(String acct_nonce) {
         this.acct_nonce = acct_nonce;
         return this;
      }

      /**
       * Keeps the given reference as is; null removes the field from the encoded output.
       */
      public RequestShopeepayPinLogin.Builder client_identifier(ClientIdentifier client_identifier) {
         this.client_identifier = client_identifier;
         return this;
      }

      public RequestShopeepayPinLogin.Builder client_version(ClientVersion client_version) {
         this.client_version = client_version;
         return this;
      }

      /**
       * Checks nothing, so unset fields are simply null in the new message.
       */
      public RequestShopeepayPinLogin build() {
         return new RequestShopeepayPinLogin(this);
      }
   }
}
