/*
 * Reports a failed page refresh after ViewModelRefreshCallbackWrapper.onError posts it through
 * MainThreadPoster.runOrPost. It logs the error, clears the view model's refreshing flag, then
 * forwards the error unchanged to the callback when one was given.
 */
package com.dalveren.app.dynamic.activity.viewmodel;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class RefreshErrorReportTask implements Runnable {
    public final GatewayCallback callback;
    public final BaseDynamicViewModel viewModel;
    public final int errorCode;
    public final String errorMsg;
    public final String extraData;

    /**
     * viewModel must not be null, since run writes to it; callback may be null.
     */
    public RefreshErrorReportTask(int errorCode, String errorMsg, String extraData, BaseDynamicViewModel viewModel, GatewayCallback callback) {
        this.viewModel = viewModel;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.extraData = extraData;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String str = "[refreshPageData] onError errorCode: " + this.errorCode + ", errorMsg: " + this.errorMsg + ", errorData: " + this.extraData;
        Logger2.error("DynamicBaseActivity", str);
        // Cleared before the callback runs, so the callback already sees refreshing as false.
        this.viewModel.refreshing = false;
        if (this.callback != null) {
            this.callback.onError(this.errorCode, this.errorMsg, this.extraData);
        }

    }
}
