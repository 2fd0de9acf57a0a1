package com.dalveren.sz.sztrackingkit.entity;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * header of a tracking event: who sent it (device, user, app), which event and scene it is, and
 * how its body is encoded
 */

public final class Header extends Message {

    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer id;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer scene_id;
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long uid;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String client_ip;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String client_version;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String country;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String device_id;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String device_model;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer os;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String os_version;
    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer network;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public final String sdk_version;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String ua;
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public final String cpu_model;
    @ProtoField(tag = 15, type = Message.Datatype.INT64)
    public final Long timestamp;
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public final String ab_test;
    @ProtoField(tag = 17, type = Message.Datatype.INT32)
    public final Integer domainip_use;
    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public final String domainip_node;
    @ProtoField(tag = 19, type = Message.Datatype.INT32)
    public final Integer sdk_type;
    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public final String trace_id;
    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public final String channel;
    @ProtoField(tag = 22, type = Message.Datatype.INT32)
    public final Integer biz;
    @ProtoField(tag = 23, type = Message.Datatype.STRING)
    public final String app_id;
    @ProtoField(tag = 24, type = Message.Datatype.INT32)
    public final Integer body_format;
    @ProtoField(tag = 25, type = Message.Datatype.INT64)
    public final Long adjust_timestamp;
    @ProtoField(tag = 26, type = Message.Datatype.INT32)
    public final Integer data_source_type;
    @ProtoField(tag = 27, type = Message.Datatype.INT32)
    public final Integer nat_type;
    public Header(Integer id, Integer scene_id, Long uid, String client_ip, String client_version, String country, String device_id, String device_model, Integer os, String os_version, Integer network, String sdk_version, String ua, String cpu_model, Long timestamp, String ab_test, Integer domainip_use, String domainip_node, Integer sdk_type, String trace_id, String channel, Integer biz, String app_id, Integer body_format, Long adjust_timestamp, Integer data_source_type, Integer nat_type) {
        this.id = id;
        this.scene_id = scene_id;
        this.uid = uid;
        this.client_ip = client_ip;
        this.client_version = client_version;
        this.country = country;
        this.device_id = device_id;
        this.device_model = device_model;
        this.os = os;
        this.os_version = os_version;
        this.network = network;
        this.sdk_version = sdk_version;
        this.ua = ua;
        this.cpu_model = cpu_model;
        this.timestamp = timestamp;
        this.ab_test = ab_test;
        this.domainip_use = domainip_use;
        this.domainip_node = domainip_node;
        this.sdk_type = sdk_type;
        this.trace_id = trace_id;
        this.channel = channel;
        this.biz = biz;
        this.app_id = app_id;
        this.body_format = body_format;
        this.adjust_timestamp = adjust_timestamp;
        this.data_source_type = data_source_type;
        this.nat_type = nat_type;
    }

    private Header(Builder builder) {
        this(builder.id, builder.scene_id, builder.uid, builder.client_ip, builder.client_version, builder.country, builder.device_id, builder.device_model, builder.os, builder.os_version, builder.network, builder.sdk_version, builder.ua, builder.cpu_model, builder.timestamp, builder.ab_test, builder.domainip_use, builder.domainip_node, builder.sdk_type, builder.trace_id, builder.channel, builder.biz, builder.app_id, builder.body_format, builder.adjust_timestamp, builder.data_source_type, builder.nat_type);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Header)) return false;
        Header o = (Header) other;
        return equals(id, o.id) &&
                equals(scene_id, o.scene_id) &&
                equals(uid, o.uid) &&
                equals(client_ip, o.client_ip) &&
                equals(client_version, o.client_version) &&
                equals(country, o.country) &&
                equals(device_id, o.device_id) &&
                equals(device_model, o.device_model) &&
                equals(os, o.os) &&
                equals(os_version, o.os_version) &&
                equals(network, o.network) &&
                equals(sdk_version, o.sdk_version) &&
                equals(ua, o.ua) &&
                equals(cpu_model, o.cpu_model) &&
                equals(timestamp, o.timestamp) &&
                equals(ab_test, o.ab_test) &&
                equals(domainip_use, o.domainip_use) &&
                equals(domainip_node, o.domainip_node) &&
                equals(sdk_type, o.sdk_type) &&
                equals(trace_id, o.trace_id) &&
                equals(channel, o.channel) &&
                equals(biz, o.biz) &&
                equals(app_id, o.app_id) &&
                equals(body_format, o.body_format) &&
                equals(adjust_timestamp, o.adjust_timestamp) &&
                equals(data_source_type, o.data_source_type) &&
                equals(nat_type, o.nat_type);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + (scene_id != null ? scene_id.hashCode() : 0);
            result = result * 37 + (uid != null ? uid.hashCode() : 0);
            result = result * 37 + (client_ip != null ? client_ip.hashCode() : 0);
            result = result * 37 + (client_version != null ? client_version.hashCode() : 0);
            result = result * 37 + (country != null ? country.hashCode() : 0);
            result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
            result = result * 37 + (device_model != null ? device_model.hashCode() : 0);
            result = result * 37 + (os != null ? os.hashCode() : 0);
            result = result * 37 + (os_version != null ? os_version.hashCode() : 0);
            result = result * 37 + (network != null ? network.hashCode() : 0);
            result = result * 37 + (sdk_version != null ? sdk_version.hashCode() : 0);
            result = result * 37 + (ua != null ? ua.hashCode() : 0);
            result = result * 37 + (cpu_model != null ? cpu_model.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (ab_test != null ? ab_test.hashCode() : 0);
            result = result * 37 + (domainip_use != null ? domainip_use.hashCode() : 0);
            result = result * 37 + (domainip_node != null ? domainip_node.hashCode() : 0);
            result = result * 37 + (sdk_type != null ? sdk_type.hashCode() : 0);
            result = result * 37 + (trace_id != null ? trace_id.hashCode() : 0);
            result = result * 37 + (channel != null ? channel.hashCode() : 0);
            result = result * 37 + (biz != null ? biz.hashCode() : 0);
            result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
            result = result * 37 + (body_format != null ? body_format.hashCode() : 0);
            result = result * 37 + (adjust_timestamp != null ? adjust_timestamp.hashCode() : 0);
            result = result * 37 + (data_source_type != null ? data_source_type.hashCode() : 0);
            result = result * 37 + (nat_type != null ? nat_type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Header> {
        public Integer id;
        public Integer scene_id;
        public Long uid;
        public String client_ip;
        public String client_version;
        public String country;
        public String device_id;
        public String device_model;
        public Integer os;
        public String os_version;
        public Integer network;
        public String sdk_version;
        public String ua;
        public String cpu_model;
        public Long timestamp;
        public String ab_test;
        public Integer domainip_use;
        public String domainip_node;
        public Integer sdk_type;
        public String trace_id;
        public String channel;
        public Integer biz;
        public String app_id;
        public Integer body_format;
        public Long adjust_timestamp;
        public Integer data_source_type;
        public Integer nat_type;

        public Builder() {
        }

        public Builder(Header message) {
            super(message);
            if (message == null) return;
            this.id = message.id;
            this.scene_id = message.scene_id;
            this.uid = message.uid;
            this.client_ip = message.client_ip;
            this.client_version = message.client_version;
            this.country = message.country;
            this.device_id = message.device_id;
            this.device_model = message.device_model;
            this.os = message.os;
            this.os_version = message.os_version;
            this.network = message.network;
            this.sdk_version = message.sdk_version;
            this.ua = message.ua;
            this.cpu_model = message.cpu_model;
            this.timestamp = message.timestamp;
            this.ab_test = message.ab_test;
            this.domainip_use = message.domainip_use;
            this.domainip_node = message.domainip_node;
            this.sdk_type = message.sdk_type;
            this.trace_id = message.trace_id;
            this.channel = message.channel;
            this.biz = message.biz;
            this.app_id = message.app_id;
            this.body_format = message.body_format;
            this.adjust_timestamp = message.adjust_timestamp;
            this.data_source_type = message.data_source_type;
            this.nat_type = message.nat_type;
        }

        public Builder id(Integer id) {
            this.id = id;
            return this;
        }

        public Builder scene_id(Integer scene_id) {
            this.scene_id = scene_id;
            return this;
        }

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder client_ip(String client_ip) {
            this.client_ip = client_ip;
            return this;
        }

        public Builder client_version(String client_version) {
            this.client_version = client_version;
            return this;
        }

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder device_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public Builder device_model(String device_model) {
            this.device_model = device_model;
            return this;
        }

        public Builder os(Integer os) {
            this.os = os;
            return this;
        }

        public Builder os_version(String os_version) {
            this.os_version = os_version;
            return this;
        }

        public Builder network(Integer network) {
            this.network = network;
            return this;
        }

        public Builder sdk_version(String sdk_version) {
            this.sdk_version = sdk_version;
            return this;
        }

        public Builder ua(String ua) {
            this.ua = ua;
            return this;
        }

        public Builder cpu_model(String cpu_model) {
            this.cpu_model = cpu_model;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder ab_test(String ab_test) {
            this.ab_test = ab_test;
            return this;
        }

        public Builder domainip_use(Integer domainip_use) {
            this.domainip_use = domainip_use;
            return this;
        }

        public Builder domainip_node(String domainip_node) {
            this.domainip_node = domainip_node;
            return this;
        }

        public Builder sdk_type(Integer sdk_type) {
            this.sdk_type = sdk_type;
            return this;
        }

        public Builder trace_id(String trace_id) {
            this.trace_id = trace_id;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder biz(Integer biz) {
            this.biz = biz;
            return this;
        }

        public Builder app_id(String app_id) {
            this.app_id = app_id;
            return this;
        }

        public Builder body_format(Integer body_format) {
            this.body_format = body_format;
            return this;
        }

        public Builder adjust_timestamp(Long adjust_timestamp) {
            this.adjust_timestamp = adjust_timestamp;
            return this;
        }

        public Builder data_source_type(Integer data_source_type) {
            this.data_source_type = data_source_type;
            return this;
        }

        public Builder nat_type(Integer nat_type) {
            this.nat_type = nat_type;
            return this;
        }

        @Override
        public Header build() {
            return new Header(this);
        }
    }
}
