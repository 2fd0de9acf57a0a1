/*
 * Fallback for when waiting on a page-data pre-request takes too long. It drops the view's pending
 * timeout reference, detaches any DynamicPageManager listener, and then issues the page-data
 * request itself with the original start time, refresh flag, callback and loading flag.
 */
package com.dalveren.app.ui.home.native_home.page;

import com.dalveren.app.dynamic.DynamicPageManager;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class PreRequestTimeoutTask implements Runnable {

    public final NativeHomeView view;
    public final long startTime;
    public final boolean refreshing;
    public final GatewayCallback callback;
    public final boolean showLoading;

    @Override
    public final void run() {
        // Clears the view's reference first, so the view no longer treats a timeout as pending.
        view.timeoutTask = null;
        String tag = "SppDynamic_NativeHomeView";
        String message = "[refreshPageData] pre-request wait timeout, trigger request.";
        Logger2.e(tag, message);
        // Clearing the listener under the shared lock keeps a late pre-request result from being
        // delivered alongside the fresh request started below.
        synchronized (DynamicPageManager.lock) {
            DynamicPageManager.clearListener(null);
        }

        this.view.requestPageData(this.startTime, this.refreshing, this.callback, this.showLoading);
    }

    public PreRequestTimeoutTask(NativeHomeView aView, long aStartTime, boolean aRefreshing, GatewayCallback aCallback, boolean aShowLoading) {
        this.view = aView;
        this.startTime = aStartTime;
        this.refreshing = aRefreshing;
        this.callback = aCallback;
        this.showLoading = aShowLoading;
    }
}
