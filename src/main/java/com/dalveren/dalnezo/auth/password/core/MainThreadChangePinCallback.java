/*
 * Forwards the outcome of a change-PIN gateway call to the wrapped callback. The
 * ChangePinResponse, or the error code with its two messages, is captured in a lambda and posted
 * to dispatcher.handler, so the callback runs later as a queued task rather than inside the
 * gateway's call. A null callback drops both outcomes.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.password.model.param.ChangePinResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class MainThreadChangePinCallback implements GatewayCallback {

    public final GatewayCallback callback;
    public final MainThreadHolder dispatcher;

    @Override
    public void onError(final int errorCode, final String errorMessage, final String debugMessage) {
        if (this.callback != null) {
            this.dispatcher.handler.post(() -> this.callback.onError(errorCode, errorMessage, debugMessage));
        }
    }

    @Override
    public void onSuccess(final Object obj) {
        final ChangePinResponse response = (ChangePinResponse) obj;
        if (this.callback != null) {
            this.dispatcher.handler.post(() -> this.callback.onSuccess(response));
        }
    }

    public MainThreadChangePinCallback(final MainThreadHolder dispatcher, final ChangePinCallback callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }
}
