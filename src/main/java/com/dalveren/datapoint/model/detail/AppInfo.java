package com.dalveren.datapoint.model.detail;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one installed app in an AppList: its package name, its label, and when it was first installed and
 * last updated (the times as the collector reads them). Built with {@link Builder}.
 */
public final class AppInfo {

    @SerializedName("app_id")
    public final String appId;

    @SerializedName("app_name")
    public final String appName;

    @SerializedName("first_installed_time")
    public final Integer firstInstalledTime;

    @SerializedName("last_updated_time")
    public final Integer lastUpdatedTime;

    private AppInfo(Builder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.firstInstalledTime = builder.firstInstalledTime;
        this.lastUpdatedTime = builder.lastUpdatedTime;
    }

    public static final class Builder {
        private String appId;
        private String appName;
        private Integer firstInstalledTime;
        private Integer lastUpdatedTime;

        public Builder app_id(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder app_name(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder first_installed_time(Integer firstInstalledTime) {
            this.firstInstalledTime = firstInstalledTime;
            return this;
        }

        public Builder last_updated_time(Integer lastUpdatedTime) {
            this.lastUpdatedTime = lastUpdatedTime;
            return this;
        }

        public AppInfo build() {
            return new AppInfo(this);
        }
    }
}
