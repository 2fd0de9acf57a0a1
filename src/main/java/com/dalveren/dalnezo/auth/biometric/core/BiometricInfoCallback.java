/*
 * Decides whether biometrics are enabled for the user from the server's list of auth methods and
 * passes a GetBiometricInfoResult to the callback. Errors are forwarded unchanged, with the code
 * and the message each duplicated.
 */
package com.dalveren.dalnezo.auth.biometric.core;

import com.dalveren.dalnezo.auth.biometric.BiometricCallback;
import com.dalveren.dalnezo.auth.biometric.RemoteOpenCheckCallback;
import com.dalveren.dalnezo.auth.biometric.model.bean.GetBiometricInfoResult;
import com.dalveren.dalnezo.auth.biometric.model.param.GetUserAuthMethodResult;
import com.ixbevo.network.gateway.api.GatewayCallback;

import java.util.List;

public final class BiometricInfoCallback implements GatewayCallback
{

    public final BiometricCallback callback;

    public BiometricInfoCallback(final RemoteOpenCheckCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onError(int errorCode, String msg, String traceId)
    {
        this.callback.onError(errorCode, errorCode, msg, msg);
    }

    @Override
    public final void onSuccess(final Object data)
    {
        final GetUserAuthMethodResult response = (GetUserAuthMethodResult) data;
        final GetBiometricInfoResult result = new GetBiometricInfoResult();
        // Defaults to false, so a null or empty auth_methods list reports not opened.
        result.isOpened = false;
        final List<Integer> authMethodList = response.auth_methods;
        if(authMethodList != null && !authMethodList.isEmpty())
        {
            // A linear scan that stops at the first entry equal to 2. For example, [1, 2, 3] sets
            // isOpened to true at index 1, while [1, 3] leaves it false.
            for(int i = 0; i < authMethodList.size(); i++){
                if(2 == authMethodList.get(i))
                {
                    result.isOpened = true;
                    break;
                }
            }
        }
        this.callback.onSuccess(result);
    }
}
