package com.dalveren.mms.mmsgenericuploader.report.genericuploadreport.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Report event: one signaling or file transfer request of a generic upload: its domain, retries and slicing.
 */

public final class MMSGenericRequestEvent extends Message {

    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1)
    public final MMSGenericUploadEventCommon common;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer request_type;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String domain;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer set_retry_count;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer actual_retry_count;
    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long slice_size;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer concurrent_count;

    public MMSGenericRequestEvent(MMSGenericUploadEventCommon common, Integer request_type, String domain, Integer set_retry_count, Integer actual_retry_count, Long slice_size, Integer concurrent_count) {
        this.common = common;
        this.request_type = request_type;
        this.domain = domain;
        this.set_retry_count = set_retry_count;
        this.actual_retry_count = actual_retry_count;
        this.slice_size = slice_size;
        this.concurrent_count = concurrent_count;
    }

    private MMSGenericRequestEvent(Builder builder) {
        this(builder.common, builder.request_type, builder.domain, builder.set_retry_count, builder.actual_retry_count, builder.slice_size, builder.concurrent_count);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MMSGenericRequestEvent)) return false;
        MMSGenericRequestEvent o = (MMSGenericRequestEvent) other;
        return equals(common, o.common) &&
                equals(request_type, o.request_type) &&
                equals(domain, o.domain) &&
                equals(set_retry_count, o.set_retry_count) &&
                equals(actual_retry_count, o.actual_retry_count) &&
                equals(slice_size, o.slice_size) &&
                equals(concurrent_count, o.concurrent_count);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = common != null ? common.hashCode() : 0;
            result = result * 37 + (request_type != null ? request_type.hashCode() : 0);
            result = result * 37 + (domain != null ? domain.hashCode() : 0);
            result = result * 37 + (set_retry_count != null ? set_retry_count.hashCode() : 0);
            result = result * 37 + (actual_retry_count != null ? actual_retry_count.hashCode() : 0);
            result = result * 37 + (slice_size != null ? slice_size.hashCode() : 0);
            result = result * 37 + (concurrent_count != null ? concurrent_count.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MMSGenericRequestEvent> {
        public MMSGenericUploadEventCommon common;
        public Integer request_type;
        public String domain;
        public Integer set_retry_count;
        public Integer actual_retry_count;
        public Long slice_size;
        public Integer concurrent_count;

        public Builder() {
        }

        public Builder(MMSGenericRequestEvent message) {
            super(message);
            if (message == null) return;
            this.common = message.common;
            this.request_type = message.request_type;
            this.domain = message.domain;
            this.set_retry_count = message.set_retry_count;
            this.actual_retry_count = message.actual_retry_count;
            this.slice_size = message.slice_size;
            this.concurrent_count = message.concurrent_count;
        }

        public Builder common(MMSGenericUploadEventCommon common) {
            this.common = common;
            return this;
        }

        public Builder request_type(Integer request_type) {
            this.request_type = request_type;
            return this;
        }

        public Builder domain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder set_retry_count(Integer set_retry_count) {
            this.set_retry_count = set_retry_count;
            return this;
        }

        public Builder actual_retry_count(Integer actual_retry_count) {
            this.actual_retry_count = actual_retry_count;
            return this;
        }

        public Builder slice_size(Long slice_size) {
            this.slice_size = slice_size;
            return this;
        }

        public Builder concurrent_count(Integer concurrent_count) {
            this.concurrent_count = concurrent_count;
            return this;
        }

        @Override
        public MMSGenericRequestEvent build() {
            return new MMSGenericRequestEvent(this);
        }
    }
}
