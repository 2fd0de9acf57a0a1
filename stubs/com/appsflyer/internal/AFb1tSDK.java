// Stand-in for the AppsFlyer SDK's shrunk component that waits on a remote-config update
// (com.appsflyer.internal.AFb1tSDK; the SDK is served by no registry here): e(component, result)
// keeps the outcome it is told of; b(job) runs one of the SDK's queued jobs. No attribution service
// is here, so nothing else follows.
package com.appsflyer.internal;

import androidx.annotation.Nullable;

public class AFb1tSDK {
    @Nullable
    private volatile AFf1oSDK remoteConfigResult;

    /** Keeps the outcome of the finished remote-config update on the component. */
    public static void e(AFb1tSDK component, @Nullable AFf1oSDK result) {
        component.remoteConfigResult = result;
    }

    /** Runs a queued job of the SDK: the stand-in's jobs hold no work, so there is nothing to run. */
    public static void b(AFd1pSDK job) {
    }
}
