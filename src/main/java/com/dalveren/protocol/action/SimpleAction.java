package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One entry of an action id list: the action's id, the group it belongs to (0 when none) and its
 * creation time in seconds. Its content is fetched separately by id.
 */
public final class SimpleAction extends Message {

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_ACTION_ID = 0L;
    public static final Long DEFAULT_GROUPID = 0L;
    public static final Integer DEFAULT_CTIME = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long action_id;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long groupid;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer ctime;

    public SimpleAction(Long action_id, Long groupid, Integer ctime) {
        this.action_id = action_id;
        this.groupid = groupid;
        this.ctime = ctime;
    }

    private SimpleAction(Builder builder) {
        this(builder.action_id, builder.groupid, builder.ctime);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SimpleAction)) return false;
        SimpleAction o = (SimpleAction) other;
        return equals(action_id, o.action_id)
                && equals(groupid, o.groupid)
                && equals(ctime, o.ctime);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = action_id != null ? action_id.hashCode() : 0;
            result = result * 37 + (groupid != null ? groupid.hashCode() : 0);
            result = result * 37 + (ctime != null ? ctime.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<SimpleAction> {

        public Long action_id;
        public Long groupid;
        public Integer ctime;

        public Builder() {
        }

        public Builder(SimpleAction message) {
            super(message);
            if (message == null) return;
            this.action_id = message.action_id;
            this.groupid = message.groupid;
            this.ctime = message.ctime;
        }

        public Builder action_id(Long action_id) {
            this.action_id = action_id;
            return this;
        }

        public Builder groupid(Long groupid) {
            this.groupid = groupid;
            return this;
        }

        public Builder ctime(Integer ctime) {
            this.ctime = ctime;
            return this;
        }

        @Override
        public SimpleAction build() {
            return new SimpleAction(this);
        }
    }
}
