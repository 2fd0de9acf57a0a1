/*
 * Defines an immutable protocol-buffer message, built on the Wire library, that carries twenty
 * optional header values such as service and command numbers, compression flags, identifiers and
 * routing strings. Each field is nullable, and a null value means the field is absent. Callers
 * fill a mutable Builder through chained setters or by copying an existing header, then call
 * build(), which runs the private constructor. That constructor forwards every value, in protobuf
 * tag order, to the public all-fields constructor. Equality compares all twenty fields, and
 * hashCode folds them in the same tag order and caches the result in the inherited hashCode field.
 */
package com.dalveren.protocol.coreserver.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * Fields are declared alphabetically, but the ProtoField tag numbers, not the declaration order,
 * fix how each value is encoded, so renaming or reordering fields is harmless while changing a tag
 * breaks compatibility with already-encoded data.
 */
public final class MessageHeader extends Message {
    private static final long serialVersionUID = 0L;
    /**
     * BYTES fields are held as an immutable okio ByteString rather than a byte array, so equals
     * and hashCode compare the contents.
     */
    @ProtoField(tag = 13, type = Datatype.BYTES)
    public final ByteString admin_bearer_token;
    @ProtoField(tag = 17, type = Datatype.STRING)
    public final String alb_connection_id;
    @ProtoField(tag = 7, type = Datatype.INT32)
    public final Integer app_type;
    @ProtoField(tag = 12, type = Datatype.INT32)
    public final Integer business_id;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer cmd;
    @ProtoField(tag = 5, type = Datatype.BOOL)
    public final Boolean compressed;
    @ProtoField(tag = 4, type = Datatype.BOOL)
    public final Boolean compression_aware;
    @ProtoField(tag = 15, type = Datatype.STRING)
    public final String country_id;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public final Boolean extended_service;
    @ProtoField(tag = 16, type = Datatype.STRING)
    public final String gateway_routing_rule;
    @ProtoField(tag = 6, type = Datatype.INT32)
    public final Integer message_type;
    /**
     * UINT32 is carried in a signed Integer, so encoded values above Integer.MAX_VALUE read back
     * as negative numbers with the same 32 bits.
     */
    @ProtoField(tag = 18, type = Datatype.UINT32)
    public final Integer push_message_format;
    @ProtoField(tag = 20, type = Datatype.BOOL)
    public final Boolean register_session;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public final String request_id;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer service_id;
    /**
     * INT64 fields map to Long and INT32 fields to Integer; a null wrapper stands for "not set",
     * distinct from zero.
     */
    @ProtoField(tag = 14, type = Datatype.INT64)
    public final Long session_id;
    @ProtoField(tag = 19, type = Datatype.STRING)
    public final String shopee_baggage;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public final String source;
    @ProtoField(tag = 9, type = Datatype.INT64)
    public final Long stream_frame_id;
    @ProtoField(tag = 8, type = Datatype.INT32)
    public final Integer timeout;

    /**
     * Mutable, unsynchronized staging area for a header; its public fields can be assigned
     * directly or through the chained setters before build() is called.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<MessageHeader> {
        public ByteString admin_bearer_token;
        public String alb_connection_id;
        public Integer app_type;
        public Integer business_id;
        public Integer cmd;
        public Boolean compressed;
        public Boolean compression_aware;
        public String country_id;
        public Boolean extended_service;
        public String gateway_routing_rule;
        public Integer message_type;
        public Integer push_message_format;
        public Boolean register_session;
        public String request_id;
        public Integer service_id;
        public Long session_id;
        public String shopee_baggage;
        public String source;
        public Long stream_frame_id;
        public Integer timeout;

        public Builder() {
        }

        /**
         * Copy constructor used to derive a modified header from an existing one; passing null
         * leaves every field null, the same as the no-argument constructor.
         */
        public Builder(MessageHeader header) {
            super(header);
            if (header == null) {
                return;
            }
            this.extended_service = header.extended_service;
            this.service_id = header.service_id;
            this.cmd = header.cmd;
            this.compression_aware = header.compression_aware;
            this.compressed = header.compressed;
            this.message_type = header.message_type;
            this.app_type = header.app_type;
            this.timeout = header.timeout;
            this.stream_frame_id = header.stream_frame_id;
            this.request_id = header.request_id;
            this.source = header.source;
            this.business_id = header.business_id;
            this.admin_bearer_token = header.admin_bearer_token;
            this.session_id = header.session_id;
            this.country_id = header.country_id;
            this.gateway_routing_rule = header.gateway_routing_rule;
            this.alb_connection_id = header.alb_connection_id;
            this.push_message_format = header.push_message_format;
            this.shopee_baggage = header.shopee_baggage;
            this.register_session = header.register_session;
        }

        /**
         * Each setter only stores the reference and returns this, so calls can be chained; it does
         * no validation and accepts null to clear a field.
         */
        public Builder admin_bearer_token(ByteString admin_bearer_token) {
            this.admin_bearer_token = admin_bearer_token;
            return this;
        }

        public Builder alb_connection_id(String alb_connection_id) {
            this.alb_connection_id = alb_connection_id;
            return this;
        }

        public Builder app_type(Integer app_type) {
            this.app_type = app_type;
            return this;
        }

        public Builder business_id(Integer business_id) {
            this.business_id = business_id;
            return this;
        }

        public Builder cmd(Integer cmd) {
            this.cmd = cmd;
            return this;
        }

        public Builder compressed(Boolean compressed) {
            this.compressed = compressed;
            return this;
        }

        public Builder compression_aware(Boolean compression_aware) {
            this.compression_aware = compression_aware;
            return this;
        }

        public Builder country_id(String country_id) {
            this.country_id = country_id;
            return this;
        }

        public Builder extended_service(Boolean extended_service) {
            this.extended_service = extended_service;
            return this;
        }

        public Builder gateway_routing_rule(String gateway_routing_rule) {
            this.gateway_routing_rule = gateway_routing_rule;
            return this;
        }

        public Builder message_type(Integer message_type) {
            this.message_type = message_type;
            return this;
        }

        public Builder push_message_format(Integer push_message_format) {
            this.push_message_format = push_message_format;
            return this;
        }

        public Builder register_session(Boolean register_session) {
            this.register_session = register_session;
            return this;
        }

        public Builder request_id(String request_id) {
            this.request_id = request_id;
            return this;
        }

        public Builder service_id(Integer service_id) {
            this.service_id = service_id;
            return this;
        }

        public Builder session_id(Long session_id) {
            this.session_id = session_id;
            return this;
        }

        public Builder shopee_baggage(String shopee_baggage) {
            this.shopee_baggage = shopee_baggage;
            return this;
        }

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder stream_frame_id(Long stream_frame_id) {
            this.stream_frame_id = stream_frame_id;
            return this;
        }

        public Builder timeout(Integer timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * No field is required, so build() never rejects a builder; any unset field becomes null
         * in the header.
         */
        public MessageHeader build() {
            return new MessageHeader(this);
        }
    }

    static {
        ByteString byteString = ByteString.EMPTY;
    }

    /**
     * Parameters are positional in tag order 1 to 20, not in field declaration order; many
     * neighbouring parameters share a type (Integer, String, Boolean), so swapping two still
     * compiles but stores values in the wrong fields.
     */
    public MessageHeader(Boolean extended_service, Integer service_id, Integer cmd, Boolean compression_aware, Boolean compressed, Integer message_type, Integer app_type, Integer timeout, Long stream_frame_id, String request_id, String source, Integer business_id, ByteString admin_bearer_token, Long session_id, String country_id, String gateway_routing_rule, String alb_connection_id, Integer push_message_format, String shopee_baggage, Boolean register_session) {
        this.extended_service = extended_service;
        this.service_id = service_id;
        this.cmd = cmd;
        this.compression_aware = compression_aware;
        this.compressed = compressed;
        this.message_type = message_type;
        this.app_type = app_type;
        this.timeout = timeout;
        this.stream_frame_id = stream_frame_id;
        this.request_id = request_id;
        this.source = source;
        this.business_id = business_id;
        this.admin_bearer_token = admin_bearer_token;
        this.session_id = session_id;
        this.country_id = country_id;
        this.gateway_routing_rule = gateway_routing_rule;
        this.alb_connection_id = alb_connection_id;
        this.push_message_format = push_message_format;
        this.shopee_baggage = shopee_baggage;
        this.register_session = register_session;
    }

    /**
     * Delegates to the positional constructor in tag order, then passes the builder to the
     * inherited setBuilder once all fields are assigned.
     */
    private MessageHeader(Builder builder) {
        this(builder.extended_service, builder.service_id, builder.cmd, builder.compression_aware, builder.compressed, builder.message_type, builder.app_type, builder.timeout, builder.stream_frame_id, builder.request_id, builder.source, builder.business_id, builder.admin_bearer_token, builder.session_id, builder.country_id, builder.gateway_routing_rule, builder.alb_connection_id, builder.push_message_format, builder.shopee_baggage, builder.register_session);
        setBuilder(builder);
    }

    /**
     * Identity short-circuits first, and any object that is not a MessageHeader, including null,
     * is unequal.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MessageHeader)) {
            return false;
        }
        MessageHeader o = (MessageHeader) obj;
        // Every one of the twenty fields must match through the inherited two-argument equals
        // helper; a field added to the class must also be added here and in hashCode, or equal
        // headers could hash differently.
        if (equals(this.extended_service, o.extended_service) && equals(this.service_id, o.service_id) && equals(this.cmd, o.cmd) && equals(this.compression_aware, o.compression_aware) && equals(this.compressed, o.compressed) && equals(this.message_type, o.message_type) && equals(this.app_type, o.app_type) && equals(this.timeout, o.timeout) && equals(this.stream_frame_id, o.stream_frame_id) && equals(this.request_id, o.request_id) && equals(this.source, o.source) && equals(this.business_id, o.business_id) && equals(this.admin_bearer_token, o.admin_bearer_token) && equals(this.session_id, o.session_id) && equals(this.country_id, o.country_id) && equals(this.gateway_routing_rule, o.gateway_routing_rule) && equals(this.alb_connection_id, o.alb_connection_id) && equals(this.push_message_format, o.push_message_format) && equals(this.shopee_baggage, o.shopee_baggage) && equals(this.register_session, o.register_session)) {
            return true;
        }
        return false;
    }

    /**
     * Hash is computed once and stored in the inherited hashCode field, so it relies on the fields
     * being final.
     */
    public int hashCode() {
        // Zero doubles as "not yet computed", so a header whose hash works out to 0, such as one
        // with every field null, is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        Boolean extended_service = this.extended_service;
        // Each step adds the field's hash, or 0 for null, to the running total and multiplies by
        // 37 with int wraparound, so the first field's hash ends up scaled by 37 nineteen times;
        // for example, with only push_message_format set to 1 the result is 1 × 37 = 37.
        int result2 = (extended_service != null ? extended_service.hashCode() : 0) * 37;
        Integer service_id = this.service_id;
        int hashCode3 = (result2 + (service_id != null ? service_id.hashCode() : 0)) * 37;
        Integer cmd = this.cmd;
        int hashCode4 = (hashCode3 + (cmd != null ? cmd.hashCode() : 0)) * 37;
        Boolean compression_aware = this.compression_aware;
        int hashCode5 = (hashCode4 + (compression_aware != null ? compression_aware.hashCode() : 0)) * 37;
        Boolean compressed = this.compressed;
        int result3 = (hashCode5 + (compressed != null ? compressed.hashCode() : 0)) * 37;
        Integer message_type = this.message_type;
        int hashCode6 = (result3 + (message_type != null ? message_type.hashCode() : 0)) * 37;
        Integer app_type = this.app_type;
        int hashCode7 = (hashCode6 + (app_type != null ? app_type.hashCode() : 0)) * 37;
        Integer timeout = this.timeout;
        int hashCode8 = (hashCode7 + (timeout != null ? timeout.hashCode() : 0)) * 37;
        Long stream_frame_id = this.stream_frame_id;
        int hashCode9 = (hashCode8 + (stream_frame_id != null ? stream_frame_id.hashCode() : 0)) * 37;
        String request_id = this.request_id;
        int hashCode10 = (hashCode9 + (request_id != null ? request_id.hashCode() : 0)) * 37;
        String source = this.source;
        int hashCode11 = (hashCode10 + (source != null ? source.hashCode() : 0)) * 37;
        Integer business_id = this.business_id;
        int hashCode12 = (hashCode11 + (business_id != null ? business_id.hashCode() : 0)) * 37;
        ByteString admin_bearer_token = this.admin_bearer_token;
        int hashCode13 = (hashCode12 + (admin_bearer_token != null ? admin_bearer_token.hashCode() : 0)) * 37;
        Long session_id = this.session_id;
        int hashCode14 = (hashCode13 + (session_id != null ? session_id.hashCode() : 0)) * 37;
        String country_id = this.country_id;
        int hashCode15 = (hashCode14 + (country_id != null ? country_id.hashCode() : 0)) * 37;
        String gateway_routing_rule = this.gateway_routing_rule;
        int hashCode16 = (hashCode15 + (gateway_routing_rule != null ? gateway_routing_rule.hashCode() : 0)) * 37;
        String alb_connection_id = this.alb_connection_id;
        int hashCode17 = (hashCode16 + (alb_connection_id != null ? alb_connection_id.hashCode() : 0)) * 37;
        Integer push_message_format = this.push_message_format;
        int hashCode18 = (hashCode17 + (push_message_format != null ? push_message_format.hashCode() : 0)) * 37;
        String shopee_baggage = this.shopee_baggage;
        int hashCode19 = (hashCode18 + (shopee_baggage != null ? shopee_baggage.hashCode() : 0)) * 37;
        Boolean register_session = this.register_session;
        // The last field is added without a final multiply; with only register_session set to true
        // the result is Boolean.TRUE.hashCode(), which is 1231.
        int result4 = hashCode19 + (register_session != null ? register_session.hashCode() : 0);
        // Caching the result here means later calls return at once; it is repeated, not shared
        // incorrectly, if two threads compute it together, because both arrive at the same value.
        this.hashCode = result4;
        return result4;
    }
}
