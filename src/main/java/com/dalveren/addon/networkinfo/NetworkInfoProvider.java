/*
 * Network info contract with getInfo, which returns a WifiInfoResponse directly, and requestInfo,
 * which delivers a NetworkInfoResponse through a NetworkInfoCallback.
 */
package com.dalveren.addon.networkinfo;

import android.content.Context;

import com.dalveren.addon.networkinfo.proto.NetworkInfoResponse;
import com.dalveren.addon.networkinfo.proto.WifiInfoResponse;

import org.jetbrains.annotations.NotNull;

public interface NetworkInfoProvider {
    @NotNull WifiInfoResponse getInfo(@NotNull Context context);
    void requestInfo(Context context, @NotNull NetworkInfoProvider.NetworkInfoCallback callback);

    interface NetworkInfoCallback {
        void onInfo(@NotNull NetworkInfoResponse response);
    }
}
