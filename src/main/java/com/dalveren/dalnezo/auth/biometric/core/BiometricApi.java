/*
 * Sends the biometric close request to the gateway and moves its result onto the main thread. Each
 * instance creates one Handler bound to the main looper, and the main-thread callback wrappers in
 * this package read it through the public field. closeBiometric builds a body-less POST request,
 * sends it through the dispatcher singleton, and re-posts success or failure to the caller's
 * callback.
 */
package com.dalveren.dalnezo.auth.biometric.core;

import android.os.Handler;
import android.os.Looper;

import androidx.camera.camera2.internal.compat.y;

import com.renreren.login.rnmodule.RnDispatchTask;
import com.dalveren.dalnezo.auth.biometric.model.param.CloseBiometricResponse;
import com.ixbevo.basesdk.network.GatewayDispatcher;
import com.ixbevo.network.gateway.api.GatewayCallback;
import com.ixbevo.network.gateway.api.GatewayRequest;

public final class BiometricApi
{

    /**
     * Bound to the main looper at construction, so an instance can be built on any thread and its
     * posted tasks still run on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BiometricApi(){}

    public final void closeBiometric(final GatewayCallback<CloseBiometricResponse> callback)
    {
        final GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
        builder.path = "/user/v1/bio/close";
        builder.responseType = CloseBiometricResponse.class;
        builder.method = "POST";
        final GatewayRequest gatewayRequest = builder.build();
        final kotlin.Lazy<GatewayDispatcher> dispatcherLazy = GatewayDispatcher.instance;
        // Results are delivered to the caller on the main thread
        GatewayDispatcher.Companion.getInstance().send(new GatewayCallback()
        {
            @Override
            public final void onSuccess(final Object data)
            {
                final CloseBiometricResponse response = (CloseBiometricResponse) data;
                // A null callback makes the close request fire-and-forget: the server call still
                // happens, but nothing is posted.
                if(callback != null)
                {
                    BiometricApi.this.mainHandler.post(new y(14, callback, response));
                }
            }

            @Override
            public final void onError(int errorCode, String msg, String traceId)
            {
                if(callback != null)
                {
                    BiometricApi.this.mainHandler.post(new RnDispatchTask(callback, errorCode, msg, traceId, 2));
                }
            }
        }, gatewayRequest);
    }
}
