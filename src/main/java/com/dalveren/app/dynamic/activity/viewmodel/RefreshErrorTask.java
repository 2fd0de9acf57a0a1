/*
 * Handles a failed page refresh posted through MainThreadPoster.runOrPost by
 * ViewModelRefreshCallback.onError. It logs the error, clears the view model's refreshing flag,
 * and passes the code, message and data unchanged to the callback if there is one.
 */
package com.dalveren.app.dynamic.activity.viewmodel;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class RefreshErrorTask implements Runnable {
    public final GatewayCallback callback;
    public final BaseDynamicViewModel viewModel;
    public final int errorCode;
    public final String errorMsg;
    public final String extraData;

    /**
     * The argument order differs from the fields: the view model and callback come last.
     */
    public RefreshErrorTask(int errorCode, String errorMsg, String extraData, BaseDynamicViewModel viewModel, GatewayCallback callback) {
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
        // Runs before the callback, so code in the callback reads refreshing as false.
        this.viewModel.refreshing = false;
        if (this.callback != null) {
            this.callback.onError(this.errorCode, this.errorMsg, this.extraData);
        }

    }
}
