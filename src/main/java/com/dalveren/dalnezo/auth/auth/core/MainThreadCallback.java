/*
 * Wraps an AuthPreCheckCallback so that gateway results reach it through MainThreadHandler posts
 * instead of being called directly on the delivering thread. Success and error each post a task,
 * and neither path calls the wrapped callback inline.
 */
package com.dalveren.dalnezo.auth.auth.core;

import androidx.camera.camera2.internal.r;

import com.dalveren.dalnezo.auth.auth.model.param.AuthPreCheckResponse;
import com.ixbevo.basesdk.util.MainThreadHandler;
import com.ixbevo.network.gateway.api.GatewayCallback;

/**
 * Forwards gateway results to the wrapped callback on the main thread.
 */
public final class MainThreadCallback implements GatewayCallback {

    public final GatewayCallback callback;

    public MainThreadCallback(AuthPreCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object response) {
        AuthPreCheckResponse precheckResponse = (AuthPreCheckResponse) response;
        // With a null callback, the result is dropped without any call.
        if (callback != null) {
            MainThreadHandler.getInstance().post(new r(11, callback, precheckResponse));
        }
    }

    @Override
    public final void onError(int code, String message, String detail) {
        if (callback != null) {
            // The error values are captured in the task at post time and delivered when the task
            // runs.
            MainThreadHandler.getInstance().post(new ErrorCallbackTask(callback, code, message, detail, ErrorCallbackTask.TASK_TYPE_GATEWAY_ERROR));
        }
    }
}
