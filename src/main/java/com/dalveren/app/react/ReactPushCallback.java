/*
 * Reports a React bundle update check to the launch network-request observer as one request.
 * onStart marks the request started. A successful result, a failed result and an error all mark
 * the same request finished.
 */
package com.dalveren.app.react;

import com.ixtefen.reactpush.listener.UpdateCallback;
import com.dalveren.launch.network.SHPNetworkRequestObserverManager;
import com.dalveren.launch.network.LaunchNetworkRequest;

public final class ReactPushCallback implements UpdateCallback {

    @Override
    public final void onStart() {
        SHPNetworkRequestObserverManager.getInstance().onRequestStart(LaunchNetworkRequest.SHPLaunchNetworkRequestRN);
    }

    @Override
    public final void onResult(boolean isSuccess) {
        SHPNetworkRequestObserverManager.getInstance().onRequestFinished(LaunchNetworkRequest.SHPLaunchNetworkRequestRN);
    }

    @Override
    public final void onError(Exception error) {
        SHPNetworkRequestObserverManager.getInstance().onRequestFinished(LaunchNetworkRequest.SHPLaunchNetworkRequestRN);
    }
}
