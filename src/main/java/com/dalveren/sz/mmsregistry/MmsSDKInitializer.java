package com.dalveren.sz.mmsregistry;

import com.dalveren.sz.mmsregistry.defaultimpl.DefaultReportModule;
import com.dalveren.sz.mmsregistry.utils.ModuleFactory;
import com.dalveren.sz.mmsregistry.utils.ReportUtils;
import com.dalveren.sz.ssztracking.SSZTracker;
import com.dalveren.sz.trackingregistry.SZTrackingSDK;
import com.dalveren.sz.trackingregistry.modules.SZTrackingSDKRegistry;

/**
 * Entry point that turns on tracking once a registry has been assigned to the static field.
 */
public final class MmsSDKInitializer {
    /**
     * Assign this before calling init(), because init() reads it directly. The SdkUtils and
     * UrlUtils getters instead return fallbacks while it is null.
     */
    public static MmsSDKRegistry registry;

    public MmsSDKInitializer() {
    }

    // Sets up the tracking SDK only when the default report module is used and the tracking kit is on the classpath.
    public static void init() {
        if (registry.getReportModule() instanceof DefaultReportModule && ReportUtils.isTrackingKitAvailable()) {
            // The tracking registry is installed before SSZTracker.init runs.
            SZTrackingSDK.setRegistry((new SZTrackingSDKRegistry.Builder()).userInfoModule(ModuleFactory.newUserInfoModule()).applicationModule(ModuleFactory.newApplicationModule()).logModule(ModuleFactory.newLogModule()).networkModule(ModuleFactory.newNetworkModule()).build());
            SSZTracker.init(registry.getContext());
        }

    }
}
