package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * Device details sent with SetUserInfo: device id, fingerprint (and the one before tampering, when
 * tampering was detected), user agent and root state. Every field is optional and stays null when absent.
 */
public final class DeviceExt extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.BYTES)
    public final ByteString deviceid;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public final ByteString device_fingerprint;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String user_agent;

    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public final Boolean is_rooted;

    @ProtoField(tag = 5, type = Message.Datatype.BYTES)
    public final ByteString fingerprint_before_temper;

    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public final Boolean is_fingerprint_tempered;

    public DeviceExt(ByteString deviceid, ByteString device_fingerprint, String user_agent, Boolean is_rooted, ByteString fingerprint_before_temper, Boolean is_fingerprint_tempered) {
        this.deviceid = deviceid;
        this.device_fingerprint = device_fingerprint;
        this.user_agent = user_agent;
        this.is_rooted = is_rooted;
        this.fingerprint_before_temper = fingerprint_before_temper;
        this.is_fingerprint_tempered = is_fingerprint_tempered;
    }

    private DeviceExt(Builder builder) {
        this(builder.deviceid, builder.device_fingerprint, builder.user_agent, builder.is_rooted, builder.fingerprint_before_temper, builder.is_fingerprint_tempered);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DeviceExt)) return false;
        DeviceExt o = (DeviceExt) other;
        return equals(deviceid, o.deviceid)
                && equals(device_fingerprint, o.device_fingerprint)
                && equals(user_agent, o.user_agent)
                && equals(is_rooted, o.is_rooted)
                && equals(fingerprint_before_temper, o.fingerprint_before_temper)
                && equals(is_fingerprint_tempered, o.is_fingerprint_tempered);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = deviceid != null ? deviceid.hashCode() : 0;
            result = result * 37 + (device_fingerprint != null ? device_fingerprint.hashCode() : 0);
            result = result * 37 + (user_agent != null ? user_agent.hashCode() : 0);
            result = result * 37 + (is_rooted != null ? is_rooted.hashCode() : 0);
            result = result * 37 + (fingerprint_before_temper != null ? fingerprint_before_temper.hashCode() : 0);
            result = result * 37 + (is_fingerprint_tempered != null ? is_fingerprint_tempered.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DeviceExt> {

        public ByteString deviceid;
        public ByteString device_fingerprint;
        public String user_agent;
        public Boolean is_rooted;
        public ByteString fingerprint_before_temper;
        public Boolean is_fingerprint_tempered;

        public Builder() {
        }

        public Builder(DeviceExt message) {
            super(message);
            if (message == null) return;
            this.deviceid = message.deviceid;
            this.device_fingerprint = message.device_fingerprint;
            this.user_agent = message.user_agent;
            this.is_rooted = message.is_rooted;
            this.fingerprint_before_temper = message.fingerprint_before_temper;
            this.is_fingerprint_tempered = message.is_fingerprint_tempered;
        }

        public Builder deviceid(ByteString deviceid) {
            this.deviceid = deviceid;
            return this;
        }

        public Builder device_fingerprint(ByteString device_fingerprint) {
            this.device_fingerprint = device_fingerprint;
            return this;
        }

        public Builder user_agent(String user_agent) {
            this.user_agent = user_agent;
            return this;
        }

        public Builder is_rooted(Boolean is_rooted) {
            this.is_rooted = is_rooted;
            return this;
        }

        public Builder fingerprint_before_temper(ByteString fingerprint_before_temper) {
            this.fingerprint_before_temper = fingerprint_before_temper;
            return this;
        }

        public Builder is_fingerprint_tempered(Boolean is_fingerprint_tempered) {
            this.is_fingerprint_tempered = is_fingerprint_tempered;
            return this;
        }

        @Override
        public DeviceExt build() {
            return new DeviceExt(this);
        }
    }
}
