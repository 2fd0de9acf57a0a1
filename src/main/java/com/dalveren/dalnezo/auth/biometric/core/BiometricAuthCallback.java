/*
 * Turns the biometric auth gateway result into the BiometricCallback contract. Success yields a
 * VerifyBioResult whose secureToken is the response auth code, and failure yields a mapped code.
 */
package com.dalveren.dalnezo.auth.biometric.core;

import com.dalveren.dalnezo.auth.AuthManager;
import com.dalveren.dalnezo.auth.auth.model.param.AuthResponse;
import com.dalveren.dalnezo.auth.biometric.BiometricCallback;
import com.dalveren.dalnezo.auth.biometric.model.bean.VerifyBioResult;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class BiometricAuthCallback implements GatewayCallback
{

    public final BiometricCallback callback;

    @Override
    public final void onError(int errorCode, String msg, String traceId)
    {
        // Stores the raw server code on the AuthManager singleton before mapping it, so other code
        // can still read it after this callback returns.
        AuthManager.SingletonHolder.INSTANCE.lastErrorCode = errorCode;
        // Only 102014 maps to 90002, and any other code, such as 500, maps to 90000. The raw code
        // is passed alongside, and msg fills both message slots.
        int ret = errorCode != 102014 ? 90000 : 90002;
        this.callback.onError(ret, errorCode, msg, msg);
    }

    @Override
    public final void onSuccess(final Object data)
    {
        final AuthResponse response = (AuthResponse) data;
        final VerifyBioResult verifyBioResult = new VerifyBioResult();
        verifyBioResult.secureToken = response.auth_code;
        this.callback.onSuccess(verifyBioResult);
    }

    public BiometricAuthCallback(final BiometricCallback callback)
    {
        this.callback = callback;
    }
}
