package com.dalveren.sz.trackingregistry;

import com.dalveren.sz.trackingregistry.modules.SZTrackingSDKRegistry;

/**
 * Holds the registry of host modules (user, application, log, network) that the tracking SDK
 * reads; MmsSDKInitializer installs it before SSZTracker.init.
 */
public final class SZTrackingSDK {

    private static volatile SZTrackingSDKRegistry registry;

    private SZTrackingSDK() {
    }

    public static void setRegistry(SZTrackingSDKRegistry sdkRegistry) {
        registry = sdkRegistry;
    }

    public static SZTrackingSDKRegistry getRegistry() {
        return registry;
    }
}
