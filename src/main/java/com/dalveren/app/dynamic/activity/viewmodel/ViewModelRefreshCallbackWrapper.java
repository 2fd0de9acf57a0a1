/*
 * Receives a page refresh result as a JsonObject and posts each outcome through
 * MainThreadPoster.runOrPost. Success goes as DispatchTask type 0, which clears refreshing and
 * hands the stored page data string to the callback. Errors go as RefreshErrorReportTask.
 */
package com.dalveren.app.dynamic.activity.viewmodel;

import com.renreren.common.thread.MainThreadPoster;
import com.google.gson.JsonObject;
import com.dalveren.app.dynamic.activity.RefreshPageCallback;
import com.ixbevo.network.gateway.api.GatewayCallback;

import org.jetbrains.annotations.NotNull;

public final class ViewModelRefreshCallbackWrapper implements GatewayCallback<JsonObject> {
    public final BaseDynamicViewModel viewModel;
    public final GatewayCallback<String> callback;

    /**
     * The RefreshPageCallback is kept as a GatewayCallback<String>, the type both tasks forward
     * results to.
     */
    public ViewModelRefreshCallbackWrapper(BaseDynamicViewModel viewModel, RefreshPageCallback callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(final JsonObject result) {
        MainThreadPoster.getInstance().runOrPost((Runnable) new DispatchTask(0, result, this.viewModel, this.callback));
    }

    @Override
    public final void onError(final int errorCode, @NotNull final String errorMsg, @NotNull final String errorData) {
        MainThreadPoster.getInstance().runOrPost((Runnable) new RefreshErrorReportTask(errorCode, errorMsg, errorData, this.viewModel, this.callback));
    }
}
