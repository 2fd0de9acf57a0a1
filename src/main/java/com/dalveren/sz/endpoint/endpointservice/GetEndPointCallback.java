/*
 * Reacts to endpoint results for EndPointServiceManager. A -1 result, the code loadStrategyAsync
 * stores with its data, restarts polling and forces a fetch when no local data exists and the
 * network is up. Any other code resets retries, restarts polling and notifies config listeners.
 * Failure just re-arms polling.
 */
package com.dalveren.sz.endpoint.endpointservice;

import com.google.android.play.core.splitinstall.o0;
import com.dalveren.sz.endpoint.endpointservice.datainterface.DeprecatedConfigListener;
import com.dalveren.sz.endpoint.endpointservice.model.MMSImgData;
import com.dalveren.sz.endpoint.endpointservice.network.NetWorkUtils;

public final class GetEndPointCallback implements EndPointRequest.ResultListener2 {
    public final EndPointServiceManager manager;
    public GetEndPointCallback(
            final EndPointServiceManager manager) {
        this.manager = manager;
    }
    @Override
    public void onResult(final int retCode, final MMSImgData localImgdata) {
        if (retCode == -1) {
            o0.q();
            manager.cancelScheduled();
            // With no saved or default data and a connection, a fetch with state 1 is queued right
            // away instead of waiting for the staleness check.
            if(localImgdata == null && NetWorkUtils.isNetworkConnected()){
                manager.provider.resetRetryState();
                manager.state = 1;
                manager.provider.scheduleFetch(1);
                manager.state = 4;
            }
            manager.state = 4;
            manager.provider.resetRetryState();
            // Still runs afterwards and may queue another fetch if the cached data is stale.
            EndPointServiceManager.fetchIfStale(manager);
            manager.schedulePeriodic();
        } else {
            o0.q();
            manager.provider.resetRetryState();
            manager.cancelScheduled();
            manager.schedulePeriodic();
            if (!manager.listeners.isEmpty()) {
                o0.q();
                for (final DeprecatedConfigListener listener : manager.listeners) {
                    listener.onConfigChanged();
                }
            }
        }
    }
    @Override
    public void onFailure() {
        manager.schedulePeriodic();
    }

}
