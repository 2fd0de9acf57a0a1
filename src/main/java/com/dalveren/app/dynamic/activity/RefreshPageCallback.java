/*
 * Finishes a pull-to-refresh in the list activity. On success or on error it redraws the whole
 * page with the stored forceRefresh flag, stops the swipe spinner, clears the activity's
 * refreshing flag and then forwards the result to the optional outer callback. An error still
 * triggers a full page redraw.
 */
package com.dalveren.app.dynamic.activity;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.dynamic.utils.ThreadUtils2;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class RefreshPageCallback implements GatewayCallback<String> {
    public final DynamicBaseListActivity activity;
    public final boolean forceRefresh;
    public final GatewayCallback<String> callback;

    public RefreshPageCallback(final DynamicBaseListActivity activity, final boolean forceRefresh,
                        final GatewayCallback<String> callback) {
        this.activity = activity;
        this.forceRefresh = forceRefresh;
        this.callback = callback;
    }

    @Override
    public final void onError(final int errorCode, final String errorStream, final String errorMsg) {
        Logger2.e("DynamicBaseListActivity", "[refreshPageData] onError now refreshWholePage");
        if (activity.swipeRefreshLayout != null) {
            activity.swipeRefreshLayout.setRefreshing(false);
        }
        activity.refreshPage(forceRefresh);
        // The flag is cleared before the outer callback runs, so that callback can start a new
        // refresh.
        activity.refreshing = false;
        if (callback != null) {
            callback.onError(errorCode, errorStream, errorMsg);
        }
    }

    @Override
    public final void onSuccess(final String response) {
        Logger2.e("DynamicBaseListActivity", "[refreshPageData] onSuccess now refreshWholePage");
        activity.refreshPage(forceRefresh);

        if (activity.swipeRefreshLayout != null) {
            activity.swipeRefreshLayout.setRefreshing(false);
        }

        // The extra task is posted through ThreadUtils2 only when the activity is still marked
        // refreshing.
        if (activity.refreshing) {
            ThreadUtils2.post(new com.facebook.appevents.iap.b_2(4));
        }
        activity.refreshing = false;
        if (callback != null) {
            callback.onSuccess(response);
        }
    }
}
