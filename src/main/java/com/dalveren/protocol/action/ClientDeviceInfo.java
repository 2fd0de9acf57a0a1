package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The device statistics that CMD_CLIENT_STATS carries (ClientStatsRequest.device_info): one field for each value that
 * ClientStatsSyncManager collects, tagged in the order it passes them. Fields stay null when absent.
 */
public final class ClientDeviceInfo extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String deviceid;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String odin;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer sdk_version;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String os_version;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String brand_model;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String platform;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String app_name;

    @ProtoField(tag = 8, type = Message.Datatype.BOOL)
    public final Boolean notification_enabled;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String timezone;

    @ProtoField(tag = 10, type = Message.Datatype.FLOAT)
    public final Float longitude;

    @ProtoField(tag = 11, type = Message.Datatype.FLOAT)
    public final Float latitude;

    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public final Integer location_status;

    @ProtoField(tag = 13, type = Message.Datatype.INT32)
    public final Integer platform_type;

    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public final String source;

    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public final String os;

    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public final String user_agent;

    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public final String sdk_name;

    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public final String app_version;

    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public final String major_app_version;

    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public final String active_network_type;

    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public final String network_type;

    @ProtoField(tag = 22, type = Message.Datatype.INT32)
    public final Integer js_version;

    @ProtoField(tag = 23, type = Message.Datatype.STRING)
    public final String client_type;

    @ProtoField(tag = 24, type = Message.Datatype.STRING)
    public final String extra;

    @ProtoField(tag = 25, type = Message.Datatype.STRING)
    public final String host_app;

    @ProtoField(tag = 26, type = Message.Datatype.BOOL)
    public final Boolean vpn_enabled;

    @ProtoField(tag = 27, type = Message.Datatype.STRING)
    public final String target_operator;

    @ProtoField(tag = 28, type = Message.Datatype.STRING)
    public final String security_device_fingerprint;

    private ClientDeviceInfo(Builder builder) {
        this.deviceid = builder.deviceid;
        this.odin = builder.odin;
        this.sdk_version = builder.sdk_version;
        this.os_version = builder.os_version;
        this.brand_model = builder.brand_model;
        this.platform = builder.platform;
        this.app_name = builder.app_name;
        this.notification_enabled = builder.notification_enabled;
        this.timezone = builder.timezone;
        this.longitude = builder.longitude;
        this.latitude = builder.latitude;
        this.location_status = builder.location_status;
        this.platform_type = builder.platform_type;
        this.source = builder.source;
        this.os = builder.os;
        this.user_agent = builder.user_agent;
        this.sdk_name = builder.sdk_name;
        this.app_version = builder.app_version;
        this.major_app_version = builder.major_app_version;
        this.active_network_type = builder.active_network_type;
        this.network_type = builder.network_type;
        this.js_version = builder.js_version;
        this.client_type = builder.client_type;
        this.extra = builder.extra;
        this.host_app = builder.host_app;
        this.vpn_enabled = builder.vpn_enabled;
        this.target_operator = builder.target_operator;
        this.security_device_fingerprint = builder.security_device_fingerprint;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ClientDeviceInfo> {

        public String deviceid;
        public String odin;
        public Integer sdk_version;
        public String os_version;
        public String brand_model;
        public String platform;
        public String app_name;
        public Boolean notification_enabled;
        public String timezone;
        public Float longitude;
        public Float latitude;
        public Integer location_status;
        public Integer platform_type;
        public String source;
        public String os;
        public String user_agent;
        public String sdk_name;
        public String app_version;
        public String major_app_version;
        public String active_network_type;
        public String network_type;
        public Integer js_version;
        public String client_type;
        public String extra;
        public String host_app;
        public Boolean vpn_enabled;
        public String target_operator;
        public String security_device_fingerprint;

        @Override
        public ClientDeviceInfo build() {
            return new ClientDeviceInfo(this);
        }
    }
}
