package com.dalveren.mms.mmsgenericuploader.report.olduploadreport.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Report event: the report (notify) step of a video/audio upload (old report).
 */

public final class MMSReportUploadEvent extends Message {

    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String vid;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String service_id;
    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public final Boolean break_notify;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer file_type;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String error_msg;
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer action_id;
    @ProtoField(tag = 7, type = Message.Datatype.INT64)
    public final Long cost;
    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer sdk_code;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer code;

    public MMSReportUploadEvent(String vid, String service_id, Boolean break_notify, Integer file_type, String error_msg, Integer action_id, Long cost, Integer sdk_code, Integer code) {
        this.vid = vid;
        this.service_id = service_id;
        this.break_notify = break_notify;
        this.file_type = file_type;
        this.error_msg = error_msg;
        this.action_id = action_id;
        this.cost = cost;
        this.sdk_code = sdk_code;
        this.code = code;
    }

    private MMSReportUploadEvent(Builder builder) {
        this(builder.vid, builder.service_id, builder.break_notify, builder.file_type, builder.error_msg, builder.action_id, builder.cost, builder.sdk_code, builder.code);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MMSReportUploadEvent)) return false;
        MMSReportUploadEvent o = (MMSReportUploadEvent) other;
        return equals(vid, o.vid) &&
                equals(service_id, o.service_id) &&
                equals(break_notify, o.break_notify) &&
                equals(file_type, o.file_type) &&
                equals(error_msg, o.error_msg) &&
                equals(action_id, o.action_id) &&
                equals(cost, o.cost) &&
                equals(sdk_code, o.sdk_code) &&
                equals(code, o.code);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = vid != null ? vid.hashCode() : 0;
            result = result * 37 + (service_id != null ? service_id.hashCode() : 0);
            result = result * 37 + (break_notify != null ? break_notify.hashCode() : 0);
            result = result * 37 + (file_type != null ? file_type.hashCode() : 0);
            result = result * 37 + (error_msg != null ? error_msg.hashCode() : 0);
            result = result * 37 + (action_id != null ? action_id.hashCode() : 0);
            result = result * 37 + (cost != null ? cost.hashCode() : 0);
            result = result * 37 + (sdk_code != null ? sdk_code.hashCode() : 0);
            result = result * 37 + (code != null ? code.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MMSReportUploadEvent> {
        public String vid;
        public String service_id;
        public Boolean break_notify;
        public Integer file_type;
        public String error_msg;
        public Integer action_id;
        public Long cost;
        public Integer sdk_code;
        public Integer code;

        public Builder() {
        }

        public Builder(MMSReportUploadEvent message) {
            super(message);
            if (message == null) return;
            this.vid = message.vid;
            this.service_id = message.service_id;
            this.break_notify = message.break_notify;
            this.file_type = message.file_type;
            this.error_msg = message.error_msg;
            this.action_id = message.action_id;
            this.cost = message.cost;
            this.sdk_code = message.sdk_code;
            this.code = message.code;
        }

        public Builder vid(String vid) {
            this.vid = vid;
            return this;
        }

        public Builder service_id(String service_id) {
            this.service_id = service_id;
            return this;
        }

        public Builder break_notify(Boolean break_notify) {
            this.break_notify = break_notify;
            return this;
        }

        public Builder file_type(Integer file_type) {
            this.file_type = file_type;
            return this;
        }

        public Builder error_msg(String error_msg) {
            this.error_msg = error_msg;
            return this;
        }

        public Builder action_id(Integer action_id) {
            this.action_id = action_id;
            return this;
        }

        public Builder cost(Long cost) {
            this.cost = cost;
            return this;
        }

        public Builder sdk_code(Integer sdk_code) {
            this.sdk_code = sdk_code;
            return this;
        }

        public Builder code(Integer code) {
            this.code = code;
            return this;
        }

        @Override
        public MMSReportUploadEvent build() {
            return new MMSReportUploadEvent(this);
        }
    }
}
