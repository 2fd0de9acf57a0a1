package com.dalveren.shpssdk.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.dalveren.shpssdk.risk.RiskAppScanner;

/**
 * One accessibility service, named by its package and service class. Two entries are equal when
 * both names match; the details attached later (resolve info, watched packages, app flags) do not
 * take part in equality.
 */
public final class AppInfo2 {

    private final String packageName;
    private final String serviceName;
    private ResolveInfo resolveInfo;
    private boolean watchesKnownPackage;
    private boolean systemApp;

    public AppInfo2(String packageName, String serviceName) {
        this.packageName = packageName;
        this.serviceName = serviceName;
    }

    public void setResolveInfo(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }

    /**
     * Marks the service when one of the packages it listens to is a known package.
     */
    public void scanSuspiciousPaths(String[] packageNames) {
        watchesKnownPackage = RiskAppScanner.containsKnownPackage(packageNames);
    }

    public void populateFrom(ApplicationInfo applicationInfo) {
        if (applicationInfo != null) {
            systemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        }
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(serviceName);
    }

    public String getPackageName() {
        return packageName;
    }

    /** The service class name. */
    public String getVersion() {
        return serviceName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppInfo2)) return false;
        AppInfo2 other = (AppInfo2) o;
        return TextUtils.equals(packageName, other.packageName) && TextUtils.equals(serviceName, other.serviceName);
    }

    @Override
    public int hashCode() {
        return (packageName == null ? 0 : packageName.hashCode()) * 31 + (serviceName == null ? 0 : serviceName.hashCode());
    }

    @Override
    public String toString() {
        return packageName + "/" + serviceName + (systemApp ? ",system" : "") + (watchesKnownPackage ? ",watched" : "");
    }
}
