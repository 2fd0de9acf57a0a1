/*
 * Runnable that retries a page-data load by clearing the view's requesting flag and calling
 * updatePageData again, passing true as its last argument.
 */
package com.dalveren.app.ui.home.native_home.page;

import com.ixbevo.network.gateway.api.GatewayCallback;

public final class RetryLoadTask implements Runnable {

    public final NativeHomeView view;
    public final boolean forceRefresh;
    public final GatewayCallback callback;
    public final boolean showError;

    @Override
    public final void run() {
        // Must be cleared first, or updatePageData would still see a request as in flight.
        view.isRequestingPageData = false;
        view.updatePageData(this.forceRefresh, this.callback, this.showError, true);
    }

    public RetryLoadTask(NativeHomeView aView,
            boolean aForceRefresh, GatewayCallback aCallback, boolean aShowError) {
        this.view = aView;
        this.forceRefresh = aForceRefresh;
        this.callback = aCallback;
        this.showError = aShowError;
    }
}
