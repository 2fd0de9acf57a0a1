/*
 * Starts a page data refresh for the activity's view model unless one is already running. The
 * request result passes through ViewModelRefreshCallbackWrapper into RefreshPageCallback, which
 * updates the activity and then calls the caller's callback.
 */
package com.dalveren.app.dynamic.activity;

import com.dalveren.app.dynamic.DynamicPageManager;
import com.dalveren.app.dynamic.activity.viewmodel.BaseDynamicViewModel;
import com.dalveren.app.dynamic.activity.viewmodel.ViewModelRefreshCallbackWrapper;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class RefreshPageDataTask implements Runnable {
    public final DynamicBaseListActivity activity;
    public final boolean forceRefresh;
    public final GatewayCallback<String> callback;
    
    public RefreshPageDataTask(final DynamicBaseListActivity activity, final boolean forceRefresh,
                        final GatewayCallback<String> callback) {
        this.activity = activity;
        this.forceRefresh = forceRefresh;
        this.callback = callback;
    }

    @Override
    public final void run() {
        BaseDynamicViewModel viewModel = activity.getViewModel();
        RefreshPageCallback refreshCallback = new RefreshPageCallback(activity, forceRefresh, callback);
        // A second refresh that arrives while one is in flight is dropped after logging, and its
        // caller's callback is never called.
        if (viewModel.refreshing) {
            Logger2.e("DynamicBaseActivity",
                    "[refreshPageData] isRequestingPageData = true, return.");
        } else {
            // The flag is set before the request goes out so that overlapping runs see it; this
            // task never clears it.
            viewModel.refreshing = true;
            // Not a notification refresh, and no new-user guidance.
            DynamicPageManager.requestPageModule(viewModel.pageId,
                    new ViewModelRefreshCallbackWrapper(viewModel, refreshCallback), false, viewModel.params,
                    false);
        }
    }
}
