// Stand-in for the AppsFlyer SDK's shrunk component that waits on a remote-config update
// (com.appsflyer.internal.AFb1tSDK; the SDK is served by no registry here): e(component, result)
// keeps the outcome it is told of. No attribution service is here, so nothing else follows.
package com.appsflyer.internal;

import androidx.annotation.Nullable;

public class AFb1tSDK {
    @Nullable
    private volatile AFf1oSDK remoteConfigResult;

    /** Keeps the outcome of the finished remote-config update on the component. */
    public static void e(AFb1tSDK component, @Nullable AFf1oSDK result) {
        component.remoteConfigResult = result;
    }
}
