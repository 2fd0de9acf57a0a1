/*
 * Runnable that closes out a page-data request. It resets the view's requesting flag, reports the
 * "processResponse" flow step for the request time, and then delegates the response, refresh flag
 * and callback to handleHomePageResponse.
 */
package com.dalveren.app.ui.home.native_home.page;

import com.google.gson.JsonObject;
import com.dalveren.app.e2ereporting.E2eFlowReporter;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class ProcessResponseTask implements Runnable {
    public final NativeHomeView view;
    public final long requestTime;
    public final JsonObject response;
    public final boolean forceRefresh;
    public final GatewayCallback callback;
    
    @Override
    public final void run() {
        // The flag is dropped before the response is handled, so the handler sees the request as
        // finished.
        view.isRequestingPageData = false;
        E2eFlowReporter.reportHomePageFlow(requestTime, "processResponse");
        view.handleHomePageResponse(this.response, this.forceRefresh, callback);
    }

    public ProcessResponseTask(NativeHomeView aView,
            long aRequestTime, JsonObject aResponse, boolean aForceRefresh, GatewayCallback aCallback) {
        view = aView;
        requestTime = aRequestTime;
        response = aResponse;
        forceRefresh = aForceRefresh;
        callback = aCallback;
    }
}
