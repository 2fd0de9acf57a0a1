/*
 * Immutable record of one app's name, package, version, and install and update times. toJson turns
 * it into a flat JSON object keyed by the field names.
 */
package com.dalveren.libdeviceinfo.userapps;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import app.text.bundle.AnalyticsCallbackHelper;

/**
 * App 信息
 */
public final class AppInfo2 {

    @NotNull
    // App显示名称
    public final String appName;

    @NotNull
    // App包名
    public final String packageName;

    @NotNull
    // App版本名
    public final String versionName;

    // App版本号
    public final int versionCode;

    // 首次安装时间
    public final int firstInstalledTime;

    // 最后更新时间
    public final int lastUpdatedTime;

    /**
     * The parameter order differs from the field order: versionCode and firstInstalledTime come
     * first and lastUpdatedTime comes last, so check positions when calling.
     */
    public AppInfo2(int versionCode, int firstInstalledTime, @NotNull String appName, @NotNull String packageName, @NotNull String versionName, int lastUpdatedTime) {
        // Checks the three string fields, passed as value and name pairs, before any field is
        // assigned.
        AnalyticsCallbackHelper.checkAllNotNull(appName, "appName", packageName, "packageName", versionName, "versionName");
        this.appName = appName;
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.firstInstalledTime = firstInstalledTime;
        this.lastUpdatedTime = lastUpdatedTime;
    }

    /**
     * Builds a new object on every call, with versionCode and both times as JSON numbers. Any
     * exception from put returns null rather than a partial object, so callers must check for
     * null.
     */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("appName", this.appName);
            json.put("packageName", this.packageName);
            json.put("versionName", this.versionName);
            json.put("versionCode", this.versionCode);
            json.put("firstInstalledTime", this.firstInstalledTime);
            json.put("lastUpdatedTime", this.lastUpdatedTime);
            return json;
        } catch (Exception e) {
            return null;
        }
    }
}
