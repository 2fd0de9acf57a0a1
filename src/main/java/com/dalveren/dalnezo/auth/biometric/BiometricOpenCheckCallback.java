/*
 * Checks whether biometrics are opened in two stages: it receives a local result and, when that
 * result says opened, confirms with the server. A local not-opened result or a local error goes
 * straight to the caller with a tracking event. A local opened result sends a POST to the
 * auth-method endpoint, and RemoteOpenCheckCallback converts the reply into an IsOpenedResult for
 * the same caller.
 */
package com.dalveren.dalnezo.auth.biometric;

import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.biometric.core.BiometricApi;
import com.dalveren.dalnezo.auth.biometric.core.BiometricInfoCallback;
import com.dalveren.dalnezo.auth.biometric.core.BiometricManager;
import com.dalveren.dalnezo.auth.biometric.core.InfoMainThreadCallback;
import com.dalveren.dalnezo.auth.biometric.model.bean.IsOpenedResult;
import com.dalveren.dalnezo.auth.biometric.model.param.GetUserAuthMethodResult;
import com.dalveren.dalnezo.auth.util.AuthTracker;
import com.ixbevo.basesdk.network.GatewayDispatcher;
import com.ixbevo.network.gateway.api.GatewayRequest;

public final class BiometricOpenCheckCallback implements ICallback<IsOpenedResult> {
    public final ICallback callback;
    public final BiometricHelper helper;

    public BiometricOpenCheckCallback(final BiometricHelper helper,
                                      final ICallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(IsOpenedResult objResult) {
        // A not-opened result is final and skips the network call; the caller receives the same
        // IsOpenedResult object.
        if (!objResult.isOpened) {
            AuthTracker.logSimpleEvent(204002, "is_biometric_open", "key not exists.");
            this.callback.onSuccess(objResult);
            return;
        }

        // 远程查询是否开通
        BiometricManager biometricCore = helper.biometricCore;
        RemoteOpenCheckCallback remoteCallback = new RemoteOpenCheckCallback(this.callback);
        BiometricApi service = biometricCore.api;
        BiometricInfoCallback infoCallback = new BiometricInfoCallback(remoteCallback);
        // The response passes through InfoMainThreadCallback, then BiometricInfoCallback, then
        // RemoteOpenCheckCallback, which converts it for the caller.
        GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
        // Only the path, response type and method are set on this request; the reply is
        // deserialized as GetUserAuthMethodResult.
        builder.path = "/user/v1/auth-method/get";
        builder.responseType = GetUserAuthMethodResult.class;
        builder.method = "POST";
        GatewayRequest request = builder.build();
        GatewayDispatcher.Companion.getInstance().send(new InfoMainThreadCallback(service, infoCallback), request);
    }

    @Override
    public final void onError(int rawError, int normalizedError, String message,
                              String detail) {
        // Local errors are forwarded with their original codes, unlike remote failures, which
        // RemoteOpenCheckCallback reports with raw code 90000.
        AuthTracker.logErrorEvent(204003, "is_biometric_open", rawError, "check local open fail", message);

        this.callback.onError(rawError, normalizedError, message, detail);
    }
}
