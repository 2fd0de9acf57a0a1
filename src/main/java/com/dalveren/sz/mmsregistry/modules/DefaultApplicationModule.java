/*
 * Fixed ApplicationModule2 that stores only the environment and region passed to its constructor,
 * and returns null for region domain, version and device id. With it registered,
 * UrlUtils.buildApiUrl falls back to its region table, SdkUtils.getDeviceId falls back to
 * Build.SERIAL, and SdkUtils.getAppVersion returns null rather than the empty string.
 */
package com.dalveren.sz.mmsregistry.modules;

import androidx.annotation.NonNull;

public final class DefaultApplicationModule implements ApplicationModule2 {
    public String appRegion;
    public AppEnvironment appEnvironment;

    @Override
    public String toString() {
        return "ApplicationModuleV2{regionDomain='" + null + '\'' + ", appEnvironment=" + this.appEnvironment + ", appRegion=" + this.appRegion + ", appVersion='" + null + '\'' + ", appDeviceId='" + null + '\'' + '}';
    }

    @Override
    public final String getRegionDomain() {
        return null;
    }

    @Override
    @NonNull
    public final String getAppRegion() {
        return this.appRegion;
    }

    @Override
    @NonNull
    public final String getAppVersion() {
        return null;
    }

    @Override
    @NonNull
    public final String getDeviceId() {
        return null;
    }

    @Override
    @NonNull
    public final AppEnvironment getAppEnvironment() {
        return this.appEnvironment;
    }

    public DefaultApplicationModule(AppEnvironment appEnvironment, String appRegion) {
        this.appEnvironment = appEnvironment;
        this.appRegion = appRegion;
    }
}
