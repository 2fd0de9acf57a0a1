package com.dalveren.sz.mmsimageprocessor.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * body of the image processor's tracking event: which operation ran, how long it took, what it
 * was asked (bitmap or file) and what it answered (code, message, output path and image data)
 */

public final class MmsImageProcessorEvent extends Message {

    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String method;
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long duration;
    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public final Boolean request_bitmap;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String request_file_path;
    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public final Boolean request_is_need_decode;
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer response_code;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String response_msg;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String response_target_path;
    @ProtoField(tag = 9, type = Message.Datatype.BOOL)
    public final Boolean response_bitmap;
    @ProtoField(tag = 10, type = Message.Datatype.INT64)
    public final Long response_image_type;
    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer response_image_width;
    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public final Integer response_image_height;
    @ProtoField(tag = 13, type = Message.Datatype.INT64)
    public final Long response_image_file_size;
    @ProtoField(tag = 14, type = Message.Datatype.INT32)
    public final Integer response_image_quality;

    public MmsImageProcessorEvent(String method, Long duration, Boolean request_bitmap, String request_file_path, Boolean request_is_need_decode, Integer response_code, String response_msg, String response_target_path, Boolean response_bitmap, Long response_image_type, Integer response_image_width, Integer response_image_height, Long response_image_file_size, Integer response_image_quality) {
        this.method = method;
        this.duration = duration;
        this.request_bitmap = request_bitmap;
        this.request_file_path = request_file_path;
        this.request_is_need_decode = request_is_need_decode;
        this.response_code = response_code;
        this.response_msg = response_msg;
        this.response_target_path = response_target_path;
        this.response_bitmap = response_bitmap;
        this.response_image_type = response_image_type;
        this.response_image_width = response_image_width;
        this.response_image_height = response_image_height;
        this.response_image_file_size = response_image_file_size;
        this.response_image_quality = response_image_quality;
    }

    private MmsImageProcessorEvent(Builder builder) {
        this(builder.method, builder.duration, builder.request_bitmap, builder.request_file_path, builder.request_is_need_decode, builder.response_code, builder.response_msg, builder.response_target_path, builder.response_bitmap, builder.response_image_type, builder.response_image_width, builder.response_image_height, builder.response_image_file_size, builder.response_image_quality);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MmsImageProcessorEvent)) return false;
        MmsImageProcessorEvent o = (MmsImageProcessorEvent) other;
        return equals(method, o.method) &&
                equals(duration, o.duration) &&
                equals(request_bitmap, o.request_bitmap) &&
                equals(request_file_path, o.request_file_path) &&
                equals(request_is_need_decode, o.request_is_need_decode) &&
                equals(response_code, o.response_code) &&
                equals(response_msg, o.response_msg) &&
                equals(response_target_path, o.response_target_path) &&
                equals(response_bitmap, o.response_bitmap) &&
                equals(response_image_type, o.response_image_type) &&
                equals(response_image_width, o.response_image_width) &&
                equals(response_image_height, o.response_image_height) &&
                equals(response_image_file_size, o.response_image_file_size) &&
                equals(response_image_quality, o.response_image_quality);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = method != null ? method.hashCode() : 0;
            result = result * 37 + (duration != null ? duration.hashCode() : 0);
            result = result * 37 + (request_bitmap != null ? request_bitmap.hashCode() : 0);
            result = result * 37 + (request_file_path != null ? request_file_path.hashCode() : 0);
            result = result * 37 + (request_is_need_decode != null ? request_is_need_decode.hashCode() : 0);
            result = result * 37 + (response_code != null ? response_code.hashCode() : 0);
            result = result * 37 + (response_msg != null ? response_msg.hashCode() : 0);
            result = result * 37 + (response_target_path != null ? response_target_path.hashCode() : 0);
            result = result * 37 + (response_bitmap != null ? response_bitmap.hashCode() : 0);
            result = result * 37 + (response_image_type != null ? response_image_type.hashCode() : 0);
            result = result * 37 + (response_image_width != null ? response_image_width.hashCode() : 0);
            result = result * 37 + (response_image_height != null ? response_image_height.hashCode() : 0);
            result = result * 37 + (response_image_file_size != null ? response_image_file_size.hashCode() : 0);
            result = result * 37 + (response_image_quality != null ? response_image_quality.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MmsImageProcessorEvent> {
        public String method;
        public Long duration;
        public Boolean request_bitmap;
        public String request_file_path;
        public Boolean request_is_need_decode;
        public Integer response_code;
        public String response_msg;
        public String response_target_path;
        public Boolean response_bitmap;
        public Long response_image_type;
        public Integer response_image_width;
        public Integer response_image_height;
        public Long response_image_file_size;
        public Integer response_image_quality;

        public Builder() {
        }


        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder duration(Long duration) {
            this.duration = duration;
            return this;
        }

        public Builder request_bitmap(Boolean request_bitmap) {
            this.request_bitmap = request_bitmap;
            return this;
        }

        public Builder request_file_path(String request_file_path) {
            this.request_file_path = request_file_path;
            return this;
        }

        public Builder request_is_need_decode(Boolean request_is_need_decode) {
            this.request_is_need_decode = request_is_need_decode;
            return this;
        }

        public Builder response_code(Integer response_code) {
            this.response_code = response_code;
            return this;
        }

        public Builder response_msg(String response_msg) {
            this.response_msg = response_msg;
            return this;
        }

        public Builder response_target_path(String response_target_path) {
            this.response_target_path = response_target_path;
            return this;
        }

        public Builder response_bitmap(Boolean response_bitmap) {
            this.response_bitmap = response_bitmap;
            return this;
        }

        public Builder response_image_type(Long response_image_type) {
            this.response_image_type = response_image_type;
            return this;
        }

        public Builder response_image_width(Integer response_image_width) {
            this.response_image_width = response_image_width;
            return this;
        }

        public Builder response_image_height(Integer response_image_height) {
            this.response_image_height = response_image_height;
            return this;
        }

        public Builder response_image_file_size(Long response_image_file_size) {
            this.response_image_file_size = response_image_file_size;
            return this;
        }

        public Builder response_image_quality(Integer response_image_quality) {
            this.response_image_quality = response_image_quality;
            return this;
        }

        @Override
        public MmsImageProcessorEvent build() {
            return new MmsImageProcessorEvent(this);
        }
    }
}
