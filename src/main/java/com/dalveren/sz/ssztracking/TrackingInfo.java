/*
 * Carries the device, app and user fields used for tracking headers, filled through a builder.
 * populateFromSdk copies values from the SDK registry's user-info and application modules. build
 * then copies the builder's fields into a new TrackingInfo.
 */
package com.dalveren.sz.ssztracking;

import android.os.Build;

import com.dalveren.app.sdk.modules.AppInfoProvider2;
import com.dalveren.app.sdk.modules.UserInfoProvider;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sdk.modules.SdkModules;
import com.dalveren.sdk.modules.app.application.AppInfo2;
import com.dalveren.sdk.modules.app.application.ApplicationModule2;
import com.dalveren.sdk.modules.app.userinfo.UserInfo2;
import com.dalveren.sdk.modules.app.userinfo.UserInfoModule2;

public final class TrackingInfo {
    public long uid;
    public String deviceId;
    public String deviceModel;
    public int os;
    public String osVersion;
    public String clientVersion;
    public String clientIp;
    public String ua;
    public String sdkVersion;
    public String country;
    public static final class TrackingInfoBuilder {
        /**
         * Defaults are uid 0 and empty strings, which build passes through unchanged when nothing
         * was populated.
         */
        public long uid = 0L;
        public String deviceId = "";
        public String deviceModel = "";
        public String osVersion = "";
        public String clientVersion = "";
        public String clientIp = "";
        public String sdkVersion = "";
        public String country = "";
        public final TrackingInfo build() {
            TrackingInfo trackingInfo = new TrackingInfo();
            trackingInfo.uid = this.uid;
            trackingInfo.deviceId = this.deviceId;
            trackingInfo.deviceModel = this.deviceModel;
            // os and ua are fixed at 0 and the empty string; the builder has no fields for them.
            trackingInfo.os = 0;
            trackingInfo.osVersion = this.osVersion;
            trackingInfo.clientVersion = this.clientVersion;
            trackingInfo.clientIp = this.clientIp;
            trackingInfo.ua = "";
            trackingInfo.sdkVersion = this.sdkVersion;
            trackingInfo.country = this.country;
            return trackingInfo;
        }

        public final void populateFromSdk() {
            SdkModules sdkModules = SdkRegistry.modules;
            // Each missing module returns before any field is written, so a missing module leaves
            // every default in place.
            if (sdkModules == null) return;
            UserInfoModule2 userInfoModule = sdkModules.userInfo;
            if (userInfoModule == null) return;
            // The casts throw ClassCastException if a module does not implement the provider
            // interface.
            UserInfo2 userInfo = ((UserInfoProvider) userInfoModule).createUserInfo();
            ApplicationModule2 applicationModule = sdkModules.application;
            if (applicationModule == null) return;
            AppInfo2 appInfo = ((AppInfoProvider2) applicationModule).createAppInfo();
            this.uid = userInfo.userId;
            this.deviceId = appInfo.deviceId;
            // Brand and model are joined with no separator, e.g. "acme" and "X1" give "acmeX1".
            this.deviceModel = Build.BRAND + Build.MODEL;
            this.clientVersion = appInfo.appVersion;
            // clientIp is always reset to empty, and sdkVersion is a fixed string.
            this.clientIp = "";
            this.osVersion = appInfo.osVersion;
            this.sdkVersion = "0.0.3";
            this.country = appInfo.country;
        }
    }
}
