/*
 * Receives a page refresh result as a JsonObject and hands both outcomes to
 * MainThreadPoster.runOrPost, together with the view model and the caller's callback. Success is
 * wrapped in a k task built with 3. Errors go to RefreshErrorTask, which clears the refreshing
 * flag and forwards them.
 */
package com.dalveren.app.dynamic.activity.viewmodel;

import androidx.camera.camera2.internal.k;

import com.renreren.common.thread.MainThreadPoster;
import com.google.gson.JsonObject;
import com.dalveren.app.dynamic.activity.DynamicBaseActivity.DynamicRefreshListener;
import com.ixbevo.network.gateway.api.GatewayCallback;

import org.jetbrains.annotations.NotNull;

public final class ViewModelRefreshCallback implements GatewayCallback<JsonObject> {
    public final BaseDynamicViewModel viewModel;
    public final GatewayCallback<String> callback;

    /**
     * The listener is kept as a GatewayCallback<String>, the type the tasks forward results to.
     */
    public ViewModelRefreshCallback(BaseDynamicViewModel viewModel, DynamicRefreshListener callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(final JsonObject result) {
        MainThreadPoster.getInstance().runOrPost((Runnable) new k(3, result, this.viewModel, this.callback));
    }

    @Override
    public final void onError(final int errorCode, @NotNull final String errorMsg, @NotNull final String errorData) {
        MainThreadPoster.getInstance().runOrPost((Runnable) new RefreshErrorTask(errorCode, errorMsg, errorData, this.viewModel, this.callback));
    }
}
