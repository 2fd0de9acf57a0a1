/*
 * Main-thread relay created by BiometricManager.openBiometric. Payloads are cast to
 * OpenBiometricResponse and posted with the BiometricOpenCallback delegate to the BiometricApi
 * handler, errors are posted through ErrorDispatchRunnable, and a null delegate drops either
 * outcome.
 */
package com.dalveren.dalnezo.auth.biometric.core;

import com.renreren.login.v2.ui.activity.RunnableTask;
import com.dalveren.dalnezo.auth.biometric.model.param.OpenBiometricResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class OpenMainThreadCallback implements GatewayCallback
{

    public final BiometricApi api;
    public final GatewayCallback delegate;

    public OpenMainThreadCallback(BiometricApi api, BiometricOpenCallback delegate)
    {
        this.api = api;
        this.delegate = delegate;
    }

    public void onSuccess(final Object data)
    {
        final OpenBiometricResponse response = (OpenBiometricResponse) data;
        if(this.delegate != null)
        {
            this.api.mainHandler.post(new RunnableTask(10, delegate, response));
        }

    }

    public void onError(int errorCode, String msg, String traceId)
    {
        if(this.delegate != null)
        {
            // Posting instead of calling directly means the delegate's key deletion and caller
            // notification run on the main looper, not on the thread that called onError.
            this.api.mainHandler.post(new ErrorDispatchRunnable(this.delegate, errorCode, msg, traceId, 0));
        }

    }
}
