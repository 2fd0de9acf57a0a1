package com.dalveren.app.network.request.extended.clientstats;

import com.dalveren.protocol.action.ClientDeviceInfo;

/**
 * One CMD_CLIENT_STATS report of the device, as ClientStatsSyncManager collects it. The constructor takes the values
 * positionally, in the order they go on the wire.
 */
public final class ClientStats {

    public final String deviceId;
    public final String odin;
    public final int sdkVersion;
    public final String osVersion;
    public final String brandModel;
    public final String platform;
    public final String appName;
    public final boolean notificationEnabled;
    public final String timezone;
    public final float longitude;
    public final float latitude;
    public final int locationStatus;
    public final int platformType;
    public final String source;
    public final String osData;
    public final String userAgent;
    public final String sdkName;
    public final String appVersion;
    public final String majorAppVersion;
    public final String activeNetworkType;
    public final String networkType;
    public final int jsVersion;
    public final String clientType;
    public final String extra;
    public final String hostApp;
    public final boolean vpnEnabled;
    public final String targetOperator;
    public final String securityDeviceFingerprint;

    public ClientStats(
            String deviceId,
            String odin,
            int sdkVersion,
            String osVersion,
            String brandModel,
            String platform,
            String appName,
            boolean notificationEnabled,
            String timezone,
            float longitude,
            float latitude,
            int locationStatus,
            int platformType,
            String source,
            String osData,
            String userAgent,
            String sdkName,
            String appVersion,
            String majorAppVersion,
            String activeNetworkType,
            String networkType,
            int jsVersion,
            String clientType,
            String extra,
            String hostApp,
            boolean vpnEnabled,
            String targetOperator,
            String securityDeviceFingerprint) {
        this.deviceId = deviceId;
        this.odin = odin;
        this.sdkVersion = sdkVersion;
        this.osVersion = osVersion;
        this.brandModel = brandModel;
        this.platform = platform;
        this.appName = appName;
        this.notificationEnabled = notificationEnabled;
        this.timezone = timezone;
        this.longitude = longitude;
        this.latitude = latitude;
        this.locationStatus = locationStatus;
        this.platformType = platformType;
        this.source = source;
        this.osData = osData;
        this.userAgent = userAgent;
        this.sdkName = sdkName;
        this.appVersion = appVersion;
        this.majorAppVersion = majorAppVersion;
        this.activeNetworkType = activeNetworkType;
        this.networkType = networkType;
        this.jsVersion = jsVersion;
        this.clientType = clientType;
        this.extra = extra;
        this.hostApp = hostApp;
        this.vpnEnabled = vpnEnabled;
        this.targetOperator = targetOperator;
        this.securityDeviceFingerprint = securityDeviceFingerprint;
    }

    public ClientDeviceInfo toProtobuf() {
        ClientDeviceInfo.Builder builder = new ClientDeviceInfo.Builder();
        builder.deviceid = deviceId;
        builder.odin = odin;
        builder.sdk_version = sdkVersion;
        builder.os_version = osVersion;
        builder.brand_model = brandModel;
        builder.platform = platform;
        builder.app_name = appName;
        builder.notification_enabled = notificationEnabled;
        builder.timezone = timezone;
        builder.longitude = longitude;
        builder.latitude = latitude;
        builder.location_status = locationStatus;
        builder.platform_type = platformType;
        builder.source = source;
        builder.os = osData;
        builder.user_agent = userAgent;
        builder.sdk_name = sdkName;
        builder.app_version = appVersion;
        builder.major_app_version = majorAppVersion;
        builder.active_network_type = activeNetworkType;
        builder.network_type = networkType;
        builder.js_version = jsVersion;
        builder.client_type = clientType;
        builder.extra = extra;
        builder.host_app = hostApp;
        builder.vpn_enabled = vpnEnabled;
        builder.target_operator = targetOperator;
        builder.security_device_fingerprint = securityDeviceFingerprint;
        return builder.build();
    }

    @Override
    public String toString() {
        return "ClientStats("
                + "deviceId=" + deviceId
                + ", odin=" + odin
                + ", sdkVersion=" + sdkVersion
                + ", osVersion=" + osVersion
                + ", brandModel=" + brandModel
                + ", platform=" + platform
                + ", appName=" + appName
                + ", notificationEnabled=" + notificationEnabled
                + ", timezone=" + timezone
                + ", longitude=" + longitude
                + ", latitude=" + latitude
                + ", locationStatus=" + locationStatus
                + ", platformType=" + platformType
                + ", source=" + source
                + ", osData=" + osData
                + ", userAgent=" + userAgent
                + ", sdkName=" + sdkName
                + ", appVersion=" + appVersion
                + ", majorAppVersion=" + majorAppVersion
                + ", activeNetworkType=" + activeNetworkType
                + ", networkType=" + networkType
                + ", jsVersion=" + jsVersion
                + ", clientType=" + clientType
                + ", extra=" + extra
                + ", hostApp=" + hostApp
                + ", vpnEnabled=" + vpnEnabled
                + ", targetOperator=" + targetOperator
                + ", securityDeviceFingerprint=" + securityDeviceFingerprint
                + ")";
    }
}
