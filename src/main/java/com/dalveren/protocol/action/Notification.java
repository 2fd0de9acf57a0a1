package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Notification pushed by the core server. Fields stay null when absent, so callers null-check before unboxing.
 */
public final class Notification extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long id;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer noticode;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long userid;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long groupid;

    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long activity_id;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer ctime;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String task_name;

    @ProtoField(tag = 8, type = Message.Datatype.INT64)
    public final Long taskid;

    @ProtoField(tag = 9, type = Message.Datatype.INT64)
    public final Long action_id;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String custom_data;

    @ProtoField(tag = 11)
    public final PnInfo pn_info;

    @ProtoField(tag = 12)
    public final TraceContext trace_context;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String noti_trigger_id;

    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public final String push_redirect;

    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public final String push_title;

    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public final String push_content;

    /** The notification folder category of the action (guess: tags 17 and 18). */
    @ProtoField(tag = 17, type = Message.Datatype.INT32)
    public final Integer action_cate;

    /** Categories to file the notification under first, in order, when the app knows the folder. */
    @ProtoField(tag = 18, type = Message.Datatype.INT32, label = Message.Label.REPEATED)
    public final java.util.List<Integer> priority_action_cate;

    private Notification(Builder builder) {
        this.id = builder.id;
        this.noticode = builder.noticode;
        this.userid = builder.userid;
        this.groupid = builder.groupid;
        this.activity_id = builder.activity_id;
        this.ctime = builder.ctime;
        this.task_name = builder.task_name;
        this.taskid = builder.taskid;
        this.action_id = builder.action_id;
        this.custom_data = builder.custom_data;
        this.pn_info = builder.pn_info;
        this.trace_context = builder.trace_context;
        this.noti_trigger_id = builder.noti_trigger_id;
        this.push_redirect = builder.push_redirect;
        this.push_title = builder.push_title;
        this.push_content = builder.push_content;
        this.action_cate = builder.action_cate;
        this.priority_action_cate = immutableCopyOf(builder.priority_action_cate);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof Notification)) return false;
        Notification o = (Notification) obj;
        return equals(id, o.id)
                && equals(noticode, o.noticode)
                && equals(userid, o.userid)
                && equals(groupid, o.groupid)
                && equals(activity_id, o.activity_id)
                && equals(ctime, o.ctime)
                && equals(task_name, o.task_name)
                && equals(taskid, o.taskid)
                && equals(action_id, o.action_id)
                && equals(custom_data, o.custom_data)
                && equals(pn_info, o.pn_info)
                && equals(trace_context, o.trace_context)
                && equals(noti_trigger_id, o.noti_trigger_id)
                && equals(push_redirect, o.push_redirect)
                && equals(push_title, o.push_title)
                && equals(push_content, o.push_content)
                && equals(action_cate, o.action_cate)
                && equals(priority_action_cate, o.priority_action_cate);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (id != null ? id.hashCode() : 0);
            result = result * 37 + (noticode != null ? noticode.hashCode() : 0);
            result = result * 37 + (userid != null ? userid.hashCode() : 0);
            result = result * 37 + (groupid != null ? groupid.hashCode() : 0);
            result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
            result = result * 37 + (ctime != null ? ctime.hashCode() : 0);
            result = result * 37 + (task_name != null ? task_name.hashCode() : 0);
            result = result * 37 + (taskid != null ? taskid.hashCode() : 0);
            result = result * 37 + (action_id != null ? action_id.hashCode() : 0);
            result = result * 37 + (custom_data != null ? custom_data.hashCode() : 0);
            result = result * 37 + (pn_info != null ? pn_info.hashCode() : 0);
            result = result * 37 + (trace_context != null ? trace_context.hashCode() : 0);
            result = result * 37 + (noti_trigger_id != null ? noti_trigger_id.hashCode() : 0);
            result = result * 37 + (push_redirect != null ? push_redirect.hashCode() : 0);
            result = result * 37 + (push_title != null ? push_title.hashCode() : 0);
            result = result * 37 + (push_content != null ? push_content.hashCode() : 0);
            result = result * 37 + (action_cate != null ? action_cate.hashCode() : 0);
            result = result * 37 + (priority_action_cate != null ? priority_action_cate.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Notification> {

        public Long id;
        public Integer noticode;
        public Long userid;
        public Long groupid;
        public Long activity_id;
        public Integer ctime;
        public String task_name;
        public Long taskid;
        public Long action_id;
        public String custom_data;
        public PnInfo pn_info;
        public TraceContext trace_context;
        public String noti_trigger_id;
        public String push_redirect;
        public String push_title;
        public String push_content;
        public Integer action_cate;
        public java.util.List<Integer> priority_action_cate;

        public Builder() {
        }

        public Builder(Notification message) {
            super(message);
            if (message == null) return;
            this.id = message.id;
            this.noticode = message.noticode;
            this.userid = message.userid;
            this.groupid = message.groupid;
            this.activity_id = message.activity_id;
            this.ctime = message.ctime;
            this.task_name = message.task_name;
            this.taskid = message.taskid;
            this.action_id = message.action_id;
            this.custom_data = message.custom_data;
            this.pn_info = message.pn_info;
            this.trace_context = message.trace_context;
            this.noti_trigger_id = message.noti_trigger_id;
            this.push_redirect = message.push_redirect;
            this.push_title = message.push_title;
            this.push_content = message.push_content;
            this.action_cate = message.action_cate;
            this.priority_action_cate = copyOf(message.priority_action_cate);
        }

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder noticode(Integer noticode) {
            this.noticode = noticode;
            return this;
        }

        public Builder userid(Long userid) {
            this.userid = userid;
            return this;
        }

        public Builder groupid(Long groupid) {
            this.groupid = groupid;
            return this;
        }

        public Builder activity_id(Long activity_id) {
            this.activity_id = activity_id;
            return this;
        }

        public Builder ctime(Integer ctime) {
            this.ctime = ctime;
            return this;
        }

        public Builder task_name(String task_name) {
            this.task_name = task_name;
            return this;
        }

        public Builder taskid(Long taskid) {
            this.taskid = taskid;
            return this;
        }

        public Builder action_id(Long action_id) {
            this.action_id = action_id;
            return this;
        }

        public Builder custom_data(String custom_data) {
            this.custom_data = custom_data;
            return this;
        }

        public Builder pn_info(PnInfo pn_info) {
            this.pn_info = pn_info;
            return this;
        }

        public Builder trace_context(TraceContext trace_context) {
            this.trace_context = trace_context;
            return this;
        }

        public Builder noti_trigger_id(String noti_trigger_id) {
            this.noti_trigger_id = noti_trigger_id;
            return this;
        }

        public Builder push_redirect(String push_redirect) {
            this.push_redirect = push_redirect;
            return this;
        }

        public Builder push_title(String push_title) {
            this.push_title = push_title;
            return this;
        }

        public Builder push_content(String push_content) {
            this.push_content = push_content;
            return this;
        }

        @Override
        public Notification build() {
            return new Notification(this);
        }
    }
}
