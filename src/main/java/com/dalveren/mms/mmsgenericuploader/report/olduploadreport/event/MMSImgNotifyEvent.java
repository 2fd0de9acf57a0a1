package com.dalveren.mms.mmsgenericuploader.report.olduploadreport.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Report event: the notify step of an image upload (old report).
 */

public final class MMSImgNotifyEvent extends Message {

    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer strategy_ver;
    @ProtoField(tag = 2, type = Message.Datatype.BOOL)
    public final Boolean break_notify;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String service_id;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer retry_count;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String error_msg;
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer action_id;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer cost;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String imgid;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer code;

    public MMSImgNotifyEvent(Integer strategy_ver, Boolean break_notify, String service_id, Integer retry_count, String error_msg, Integer action_id, Integer cost, String imgid, Integer code) {
        this.strategy_ver = strategy_ver;
        this.break_notify = break_notify;
        this.service_id = service_id;
        this.retry_count = retry_count;
        this.error_msg = error_msg;
        this.action_id = action_id;
        this.cost = cost;
        this.imgid = imgid;
        this.code = code;
    }

    private MMSImgNotifyEvent(Builder builder) {
        this(builder.strategy_ver, builder.break_notify, builder.service_id, builder.retry_count, builder.error_msg, builder.action_id, builder.cost, builder.imgid, builder.code);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MMSImgNotifyEvent)) return false;
        MMSImgNotifyEvent o = (MMSImgNotifyEvent) other;
        return equals(strategy_ver, o.strategy_ver) &&
                equals(break_notify, o.break_notify) &&
                equals(service_id, o.service_id) &&
                equals(retry_count, o.retry_count) &&
                equals(error_msg, o.error_msg) &&
                equals(action_id, o.action_id) &&
                equals(cost, o.cost) &&
                equals(imgid, o.imgid) &&
                equals(code, o.code);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = strategy_ver != null ? strategy_ver.hashCode() : 0;
            result = result * 37 + (break_notify != null ? break_notify.hashCode() : 0);
            result = result * 37 + (service_id != null ? service_id.hashCode() : 0);
            result = result * 37 + (retry_count != null ? retry_count.hashCode() : 0);
            result = result * 37 + (error_msg != null ? error_msg.hashCode() : 0);
            result = result * 37 + (action_id != null ? action_id.hashCode() : 0);
            result = result * 37 + (cost != null ? cost.hashCode() : 0);
            result = result * 37 + (imgid != null ? imgid.hashCode() : 0);
            result = result * 37 + (code != null ? code.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MMSImgNotifyEvent> {
        public Integer strategy_ver;
        public Boolean break_notify;
        public String service_id;
        public Integer retry_count;
        public String error_msg;
        public Integer action_id;
        public Integer cost;
        public String imgid;
        public Integer code;

        public Builder() {
        }

        public Builder(MMSImgNotifyEvent message) {
            super(message);
            if (message == null) return;
            this.strategy_ver = message.strategy_ver;
            this.break_notify = message.break_notify;
            this.service_id = message.service_id;
            this.retry_count = message.retry_count;
            this.error_msg = message.error_msg;
            this.action_id = message.action_id;
            this.cost = message.cost;
            this.imgid = message.imgid;
            this.code = message.code;
        }

        public Builder strategy_ver(Integer strategy_ver) {
            this.strategy_ver = strategy_ver;
            return this;
        }

        public Builder break_notify(Boolean break_notify) {
            this.break_notify = break_notify;
            return this;
        }

        public Builder service_id(String service_id) {
            this.service_id = service_id;
            return this;
        }

        public Builder retry_count(Integer retry_count) {
            this.retry_count = retry_count;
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

        public Builder cost(Integer cost) {
            this.cost = cost;
            return this;
        }

        public Builder imgid(String imgid) {
            this.imgid = imgid;
            return this;
        }

        public Builder code(Integer code) {
            this.code = code;
            return this;
        }

        @Override
        public MMSImgNotifyEvent build() {
            return new MMSImgNotifyEvent(this);
        }
    }
}
