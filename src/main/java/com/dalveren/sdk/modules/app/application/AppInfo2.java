package com.dalveren.sdk.modules.app.application;

/**
 * What the SDK knows of the host app: version, device, environment and country. An
 * {@link ApplicationModule2} builds one on each request (createAppInfo) from an {@link AppInfoBuilder}.
 */
public final class AppInfo2 {
    public final String appId;
    /** The app's short name, as the model downloader keys its files (appName_region). */
    public final String appName;
    public final String packageName;
    public final String appVersion;
    public final String deviceId;
    public final String sessionToken;
    public final String appsflyerUid;
    public final String env;
    public final String country;
    public final String region;
    public final String language;
    public final String osVersion;
    public final String brandModel;
    public final String manufacturer;
    public final String model;
    /** The device model as reported to the SDK's servers: the same as {@link #model}. */
    public final String deviceModel;
    public final boolean isDebugBuild;
    public final String baseUrl;
    public final String customHost;
    public final Object reactHost;

    public AppInfo2(AppInfoBuilder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.packageName = builder.packageName;
        this.appVersion = builder.appVersion;
        this.deviceId = builder.deviceId;
        this.sessionToken = builder.sessionToken;
        this.appsflyerUid = builder.appsflyerUid;
        this.env = builder.environment;
        this.country = builder.country;
        this.region = builder.region;
        this.language = builder.language;
        this.osVersion = builder.osVersion;
        this.brandModel = builder.brandModel;
        this.manufacturer = builder.manufacturer;
        this.model = builder.model;
        this.deviceModel = builder.model;
        this.isDebugBuild = builder.isDebugBuild;
        this.baseUrl = builder.baseUrl;
        this.customHost = builder.customHost;
        this.reactHost = builder.reactHost;
    }

    /** Filled field by field by the module, then passed to the AppInfo2 constructor. */
    public static final class AppInfoBuilder {
        public String appId;
        public String appName;
        public String packageName;
        public String appVersion;
        public String deviceId;
        public String sessionToken;
        public String appsflyerUid;
        public String environment;
        public String country;
        public String region;
        public String language;
        public String osVersion;
        public String brandModel;
        public String manufacturer;
        public String model;
        public boolean isDebugBuild;
        public String baseUrl;
        public String customHost;
        public Object reactHost;
    }
}
