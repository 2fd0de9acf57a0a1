/*
 * An immutable Wire protobuf reply message with nine optional fields: a request id, a timestamp, a
 * signed errcode, two message strings, a token string, a nested Account and two further strings.
 * Builder's chained setters fill public fields that build() passes to the private constructor,
 * which also attaches unknown fields. equals and hashCode walk the nine fields in tag order.
 * hashCode caches its value in the hashCode field inherited from Message.
 */
package com.dalveren.protocol.action.v2;

import com.dalveren.protocol.action.Account;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ResponseShopeepayPinBioLogin extends Message {
   private static final long serialVersionUID = 0L;
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public final String requestid;
   @ProtoField(
      tag = 2,
      type = Datatype.INT64
   )
   public final Long timestamp;
   /**
    * Signed 32-bit, so negative codes encode as ten-byte varints. A null Integer throws
    * NullPointerException if auto-unboxed, so callers must check for null before comparing it to
    * an int.
    */
   @ProtoField(
      tag = 3,
      type = Datatype.INT32
   )
   public final Integer errcode;
   @ProtoField(
      tag = 4,
      type = Datatype.STRING
   )
   public final String debug_msg;
   @ProtoField(
      tag = 5,
      type = Datatype.STRING
   )
   public final String err_message;
   @ProtoField(
      tag = 6,
      type = Datatype.STRING
   )
   public final String token;
   /**
    * With no type given, the field is encoded as a nested Account message; null leaves it out of
    * the output.
    */
   @ProtoField(
      tag = 7
   )
   public final Account acc;
   @ProtoField(
      tag = 8,
      type = Datatype.STRING
   )
   public final String ivs_flow_no;
   @ProtoField(
      tag = 9,
      type = Datatype.STRING
   )
   public final String ivs_token;

   /**
    * Compares all nine fields with Message's null-safe helper, using Account's own equals for acc,
    * so two replies that differ only in unknown fields are equal.
    */
   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof ResponseShopeepayPinBioLogin)) {
         return false;
      } else {
         ResponseShopeepayPinBioLogin other = (ResponseShopeepayPinBioLogin)o;
         return equals(this.requestid, other.requestid) && equals(this.timestamp, other.timestamp) && equals(this.errcode, other.errcode) && equals(this.debug_msg, other.debug_msg) && equals(this.err_message, other.err_message) && equals(this.token, other.token) && equals(this.acc, other.acc) && equals(this.ivs_flow_no, other.ivs_flow_no) && equals(this.ivs_token, other.ivs_token);
      }
   }

   /**
    * Each step multiplies by 37 and adds the next field's hash, or 0 for null, wrapping on
    * overflow. With only errcode = 1 set, six more multiplications follow, and 37^6 = 2565726409
    * exceeds the int range, so the result wraps to -1729240887.
    */
   public int hashCode() {
      int result = this.hashCode;
      // 0 serves as the not-yet-computed marker, so a message whose hash is 0, such as one with
      // every field null, is hashed again on each call.
      if(result == 0) {
         int result1 = this.requestid != null?this.requestid.hashCode():0;
         result1 = result1 * 37 + (this.timestamp != null?this.timestamp.hashCode():0);
         result1 = result1 * 37 + (this.errcode != null?this.errcode.hashCode():0);
         result1 = result1 * 37 + (this.debug_msg != null?this.debug_msg.hashCode():0);
         result1 = result1 * 37 + (this.err_message != null?this.err_message.hashCode():0);
         result1 = result1 * 37 + (this.token != null?this.token.hashCode():0);
         result1 = result1 * 37 + (this.acc != null?this.acc.hashCode():0);
         result1 = result1 * 37 + (this.ivs_flow_no != null?this.ivs_flow_no.hashCode():0);
         result1 = result1 * 37 + (this.ivs_token != null?this.ivs_token.hashCode():0);
         this.hashCode = result1;
         return result1;
      } else {
         return result;
      }
   }

   /**
    * The public constructor sets every field first; setBuilder then carries the builder's unknown
    * fields over to this message.
    */
   private ResponseShopeepayPinBioLogin(ResponseShopeepayPinBioLogin.Builder builder) {
      this(builder.requestid, builder.timestamp, builder.errcode, builder.debug_msg, builder.err_message, builder.token, builder.acc, builder.ivs_flow_no, builder.ivs_token);
      this.setBuilder(builder);
   }

   public ResponseShopeepayPinBioLogin(String requestid, Long timestamp, Integer errcode, String debug_msg, String err_message, String token, Account acc, String ivs_flow_no, String ivs_token) {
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
    * Holds mutable public fields without synchronization; each setter overwrites its value and
    * returns this for chaining.
    */
   public static final class Builder extends com.squareup.wire.Message.Builder<ResponseShopeepayPinBioLogin> {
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
       * super(message) takes the unknown fields, and the null check lets a null message yield a
       * builder with every field null.
       */
      public Builder(ResponseShopeepayPinBioLogin message) {
         super(message);
         if(message != null) {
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

      }

      public ResponseShopeepayPinBioLogin.Builder requestid(String requestid) {
         this.requestid = requestid;
         return this;
      }

      public ResponseShopeepayPinBioLogin.Builder timestamp(Long timestamp) {
         this.timestamp = timestamp;
         return this;
      }

      /**
       * Boxed Integer, so null can be passed to unset the code; 0 is a real value that is still
       * encoded.
       */
      public ResponseShopeepayPinBioLogin.Builder errcode(Integer errcode) {
         this.errcode = errcode;
         return this;
      }

      public ResponseShopeepayPinBioLogin.Builder debug_msg(String debug_msg) {
         this.debug_msg = debug_msg;
         return this;
      }

      public ResponseShopeepayPinBioLogin.Builder err_message(String err_message) {
         this.err_message = err_message;
         return this;
      }

      public ResponseShopeepayPinBioLogin.Builder token(String token) {
         this.token = token;
         return this;
      }

      public ResponseShopeepayPinBioLogin.Builder acc(Account acc) {
         this.acc = acc;
         return this;
      }

      public ResponseShopeepayPinBioLogin.Builder ivs_flow_no(String ivs_flow_no) {
         this.ivs_flow_no = ivs_flow_no;
         return this;
      }

      public ResponseShopeepayPinBioLogin.Builder ivs_token(String ivs_token) {
         this.ivs_token = ivs_token;
         return this;
      }

      /**
       * Nothing is required, so build() always succeeds, and unset fields are null in the reply.
       */
      public ResponseShopeepayPinBioLogin build() {
         return new ResponseShopeepayPinBioLogin(this);
      }
   }
}
