/*
 * Adapts the close-biometric gateway result to BiometricCallback. Errors are forwarded with the
 * raw code in both code positions and the message in both text positions. Success forwards a new
 * CloseResult whatever the response holds.
 */
package com.dalveren.dalnezo.auth.biometric.core;


import com.dalveren.dalnezo.auth.biometric.BiometricCallback;
import com.dalveren.dalnezo.auth.biometric.model.param.CloseBiometricResponse;
import com.dalveren.dalnezo.auth.biometric.model.param.CloseResult;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class BiometricCloseCallback implements GatewayCallback
{

    public final BiometricCallback callback;

    @Override
    public final void onError(int errorCode, String msg, String traceId)
    {
        this.callback.onError(errorCode, errorCode, msg, msg);
    }

    @Override
    public final void onSuccess(final Object data)
    {
        final CloseBiometricResponse response = (CloseBiometricResponse) data;
        // The response is only cast, so a payload of another type throws before the caller is
        // notified.
        this.callback.onSuccess(new CloseResult());
    }

    public BiometricCloseCallback(final BiometricCallback callback)
    {
        this.callback = callback;
    }
}
