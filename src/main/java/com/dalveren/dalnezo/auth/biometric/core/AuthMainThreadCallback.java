/*
 * Receives an auth gateway response on whatever thread delivers it and re-posts it to the main
 * looper through the api's shared handler, so the wrapped BiometricAuthCallback is reached from
 * the main thread. Both outcomes are dropped silently when the delegate is null.
 */
package com.dalveren.dalnezo.auth.biometric.core;

import androidx.camera.camera2.internal.SwitchRunnable2;

import com.renreren.login.ui.activity.ErrorCallbackRunnable;
import com.dalveren.dalnezo.auth.auth.model.param.AuthResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class AuthMainThreadCallback implements GatewayCallback
{

    public final BiometricApi api;
    public final GatewayCallback delegate;

    public AuthMainThreadCallback(BiometricApi api, BiometricAuthCallback delegate)
    {
        this.api = api;
        this.delegate = delegate;
    }

    public void onSuccess(final Object data)
    {
        // The cast runs before the null check, so a payload of another type throws here even when
        // there is no delegate.
        final AuthResponse response = (AuthResponse) data;
        if(this.delegate != null)
        {
            this.api.mainHandler.post(new SwitchRunnable2(7, delegate, response));
        }

    }

    public void onError(int errorCode, String msg, String traceId)
    {
        if(this.delegate != null)
        {
            this.api.mainHandler.post(new ErrorCallbackRunnable(this.delegate, errorCode, msg, traceId));
        }

    }
}
