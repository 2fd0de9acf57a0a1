/*
 * Used by the search page refresh to hand the page data string back to the refresh controller's
 * listener.
 */
package com.dalveren.app.dynamic.activity.viewmodel;

import com.ixbevo.dynamic.wrapper.RefreshController;
import com.ixbevo.network.gateway.api.GatewayCallback;

/**
 * Bridges a String gateway callback to a RefreshController.RefreshCallback. With a null listener, both
 * methods do nothing.
 */
public final class RefreshCallbackAdapter implements GatewayCallback<String> {
    public final RefreshController.RefreshCallback listener;

    public RefreshCallbackAdapter(RefreshController.RefreshCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(final String result) {
        RefreshController.RefreshCallback callback = this.listener;
        if (callback != null) {
            // result is forwarded unchanged.
            callback.onSuccess(result);
        }

    }

    @Override
    public final void onError(final int errorCode, final String errorMsg, final String errorData) {
        RefreshController.RefreshCallback callback = this.listener;
        if (callback != null) {
            // The error code, message and data are dropped, since RefreshCallback.onError takes no
            // arguments.
            callback.onError();
        }

    }
}
