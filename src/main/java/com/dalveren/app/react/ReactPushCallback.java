package com.dalveren.app.react;

import com.ixtefen.reactpush.listener.UpdateCallback;
import com.dalveren.launch.network.LaunchNetworkMonitor;
import com.dalveren.launch.network.LaunchNetworkRequest;

/**
 * Times the React bundle update request; both result and error end the measurement, so every
 * started measurement is closed.
 */
public final class ReactPushCallback implements UpdateCallback {

    @Override
    public final void onStart() {
        ((LaunchNetworkMonitor) LaunchNetworkMonitor.getInstance()).start(LaunchNetworkRequest.SHPLaunchNetworkRequestRN);
    }

    @Override
    public final void onResult(boolean isSuccess) {
        ((LaunchNetworkMonitor) LaunchNetworkMonitor.getInstance()).end(LaunchNetworkRequest.SHPLaunchNetworkRequestRN);
    }

    @Override
    public final void onError(Exception error) {
        ((LaunchNetworkMonitor) LaunchNetworkMonitor.getInstance()).end(LaunchNetworkRequest.SHPLaunchNetworkRequestRN);
    }
}
