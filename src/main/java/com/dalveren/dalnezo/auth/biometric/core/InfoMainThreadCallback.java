/*
 * Main-thread relay for the auth-method lookup. It casts the gateway payload to
 * GetUserAuthMethodResult and posts it, or posts the error through ErrorRunnable, to the api's
 * main handler for the wrapped BiometricInfoCallback.
 */
package com.dalveren.dalnezo.auth.biometric.core;

import androidx.camera.camera2.internal.MultiTaskRunnable2;

import com.dalveren.dalnezo.auth.biometric.model.param.GetUserAuthMethodResult;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class InfoMainThreadCallback implements GatewayCallback
{

    public final BiometricApi api;
    public final GatewayCallback delegate;

    public InfoMainThreadCallback(BiometricApi api, BiometricInfoCallback delegate)
    {
        this.api = api;
        this.delegate = delegate;
    }

    public void onSuccess(final Object data)
    {
        final GetUserAuthMethodResult response = (GetUserAuthMethodResult) data;
        // With no delegate the result is dropped after the cast, and nothing is posted or thrown.
        if(this.delegate != null)
        {
            this.api.mainHandler.post(new MultiTaskRunnable2(9, delegate, response));
            return;
        }
    }

    public void onError(int errorCode, String msg, String traceId)
    {
        if(this.delegate != null)
        {
            this.api.mainHandler.post(new ErrorRunnable(this.delegate, errorCode, msg, traceId, 0));
        }

    }
}
