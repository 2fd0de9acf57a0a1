/*
 * An immutable Wire protobuf message with seven optional fields, each tied to a wire tag by its
 * @ProtoField annotation. Instances come from the public all-fields constructor or from Builder,
 * whose chained setters fill public fields that build() passes to the private constructor. equals
 * and hashCode walk the same seven fields in tag order. hashCode caches its result in the hashCode
 * field inherited from Message.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class TraceContext extends Message {
   private static final long serialVersionUID = 0L;
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public final String trace_id;
   /**
    * UINT32 on the wire but held in a signed Integer, so values above 2147483647 read back as
    * negative numbers; the same holds for the other UINT32 fields here.
    */
   @ProtoField(
      tag = 2,
      type = Datatype.UINT32
   )
   public final Integer span_id;
   @ProtoField(
      tag = 3,
      type = Datatype.UINT32
   )
   public final Integer parent_span_id;
   @ProtoField(
      tag = 4,
      type = Datatype.UINT32
   )
   public final Integer noti_type;
   @ProtoField(
      tag = 5,
      type = Datatype.BYTES
   )
   public final ByteString device_id;
   /**
    * Signed 64-bit value; null means the field was not set, which is distinct from 0.
    */
   @ProtoField(
      tag = 6,
      type = Datatype.INT64
   )
   public final Long ctime;
   @ProtoField(
      tag = 7,
      type = Datatype.UINT32
   )
   public final Integer app_type;

   static {
      ByteString empty = ByteString.EMPTY;
   }

   /**
    * Compares field by field with Message's null-safe equals helper, so matching fields that are
    * both null count as equal; unknown fields are not part of the comparison.
    */
   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof TraceContext)) {
         return false;
      } else {
         TraceContext other = (TraceContext)o;
         return equals(this.trace_id, other.trace_id) && equals(this.span_id, other.span_id) && equals(this.parent_span_id, other.parent_span_id) && equals(this.noti_type, other.noti_type) && equals(this.device_id, other.device_id) && equals(this.ctime, other.ctime) && equals(this.app_type, other.app_type);
      }
   }

   /**
    * Folds each field's hash into a running value multiplied by 37, using 0 for null. With only
    * span_id = 5 set, the value is 5 after that step and is then multiplied by 37 five more times,
    * giving 346719785. Larger inputs wrap silently in int arithmetic.
    */
   public int hashCode() {
      int result = this.hashCode;
      // 0 marks an uncomputed cache, so a message whose hash really is 0, such as one with every
      // field null, recomputes it on every call.
      if(result == 0) {
         int result1 = this.trace_id != null?this.trace_id.hashCode():0;
         result1 = result1 * 37 + (this.span_id != null?this.span_id.hashCode():0);
         result1 = result1 * 37 + (this.parent_span_id != null?this.parent_span_id.hashCode():0);
         result1 = result1 * 37 + (this.noti_type != null?this.noti_type.hashCode():0);
         result1 = result1 * 37 + (this.device_id != null?this.device_id.hashCode():0);
         result1 = result1 * 37 + (this.ctime != null?this.ctime.hashCode():0);
         result1 = result1 * 37 + (this.app_type != null?this.app_type.hashCode():0);
         this.hashCode = result1;
         return result1;
      } else {
         return result;
      }
   }

   /**
    * Fields are assigned through the public constructor first; setBuilder then attaches the
    * builder's unknown fields to this message.
    */
   private TraceContext(TraceContext.Builder builder) {
      this(builder.trace_id, builder.span_id, builder.parent_span_id, builder.noti_type, builder.device_id, builder.ctime, builder.app_type);
      this.setBuilder(builder);
   }

   public TraceContext(String trace_id, Integer span_id, Integer parent_span_id, Integer noti_type, ByteString device_id, Long ctime, Integer app_type) {
      this.trace_id = trace_id;
      this.span_id = span_id;
      this.parent_span_id = parent_span_id;
      this.noti_type = noti_type;
      this.device_id = device_id;
      this.ctime = ctime;
      this.app_type = app_type;
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<TraceContext> {
      public String trace_id;
      public Integer span_id;
      public Integer parent_span_id;
      public Integer noti_type;
      public ByteString device_id;
      public Long ctime;
      public Integer app_type;

      public Builder() {
      }

      /**
       * super(message) carries over unknown fields; when message is null the field copy is skipped
       * and every field stays null, as with the no-argument constructor.
       */
      public Builder(TraceContext message) {
         super(message);
         if(message != null) {
            this.trace_id = message.trace_id;
            this.span_id = message.span_id;
            this.parent_span_id = message.parent_span_id;
            this.noti_type = message.noti_type;
            this.device_id = message.device_id;
            this.ctime = message.ctime;
            this.app_type = message.app_type;
         }

      }

      public TraceContext.Builder trace_id(String trace_id) {
         this.trace_id = trace_id;
         return this;
      }

      public TraceContext.Builder span_id(Integer span_id) {
         this.span_id = span_id;
         return this;
      }

      public TraceContext.Builder parent_span_id(Integer parent_span_id) {
         this.parent_span_id = parent_span_id;
         return this;
      }

      public TraceContext.Builder noti_type(Integer noti_type) {
         this.noti_type = noti_type;
         return this;
      }

      public TraceContext.Builder device_id(ByteString device_id) {
         this.device_id = device_id;
         return this;
      }

      public TraceContext.Builder ctime(Long ctime) {
         this.ctime = ctime;
         return this;
      }

      public TraceContext.Builder app_type(Integer app_type) {
         this.app_type = app_type;
         return this;
      }

      /**
       * No field is required, so build() never rejects a builder and any unset field is null in
       * the result.
       */
      public TraceContext build() {
         return new TraceContext(this);
      }
   }
}
