/*
 * Read-only provider of app identity and environment values. Every getter is declared non-null, so
 * callers need no null checks.
 */
package com.ixbevo.basesdk.module;

import com.ixbevo.basesdk.model.ApplicationInfo2;
import com.ixbevo.basesdk.model.EnvironmentType;
import com.ixbevo.basesdk.model.Region2;

import org.jetbrains.annotations.NotNull;

/**
 * app 相关信息提供者
 */
public interface AppInfoProvider2 {
    @NotNull
    ApplicationInfo2 getApplicationInfo();
    @NotNull
    Region2 getRegion();
    @NotNull
    EnvironmentType getEnvironment();
    @NotNull
    String getClientId();
    @NotNull
    String getRnVersion();
}
