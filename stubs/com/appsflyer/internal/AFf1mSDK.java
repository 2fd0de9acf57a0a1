// Stand-in for the AppsFlyer SDK's shrunk remote-config listener (com.appsflyer.internal.AFf1mSDK;
// the SDK is served by no registry here): told when a remote-config update has finished.
package com.appsflyer.internal;

import androidx.annotation.Nullable;

public interface AFf1mSDK {
    void onRemoteConfigUpdateFinished(@Nullable AFf1oSDK result);
}
