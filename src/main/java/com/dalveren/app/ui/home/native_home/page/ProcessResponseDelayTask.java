/*
 * Runnable that completes a page-data request. It marks the view as no longer requesting, records
 * the "processResponse" step against the request time, and then has the view handle the response
 * with its force-refresh flag and callback.
 */
package com.dalveren.app.ui.home.native_home.page;

import com.google.gson.JsonObject;
import com.dalveren.app.e2ereporting.E2eFlowReporter;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class ProcessResponseDelayTask implements Runnable {
    public final NativeHomeView view;
    public final long requestTime;
    public final JsonObject response;
    public final boolean forceRefresh;
    public final GatewayCallback callback;

    @Override
    public final void run() {
        // The in-flight flag is reset first, so the handling step below sees no pending request.
        view.isRequestingPageData = false;
        E2eFlowReporter.reportHomePageFlow(requestTime, "processResponse");
        view.handleHomePageResponse(this.response, this.forceRefresh, callback);
    }

    public ProcessResponseDelayTask(NativeHomeView aView, long aRequestTime,
        JsonObject aResponse,
        boolean aForceRefresh, GatewayCallback aCallback) {
        view = aView;
        requestTime = aRequestTime;
        response = aResponse;
        forceRefresh = aForceRefresh;
        callback = aCallback;
    }
}
