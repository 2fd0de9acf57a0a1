/*
 * Entry point for enabling biometrics and for syncing a closed state to the server. openBiometric
 * packs the auth code, public key and scenario into a POST to the open endpoint. It first wraps
 * the caller's callback in BiometricOpenCallback, which keeps the key alias for cleanup, and then
 * in OpenMainThreadCallback, which moves delivery onto this manager's BiometricApi handler.
 * syncBiometricClosedState is gated by a remote flag and reuses BiometricApi.closeBiometric with a
 * callback that only logs.
 */
package com.dalveren.dalnezo.auth.biometric.core;

import com.dalveren.dalnezo.auth.biometric.BiometricCallback;
import com.dalveren.dalnezo.auth.biometric.model.param.OpenBiometricRequest;
import com.dalveren.dalnezo.auth.biometric.model.param.OpenBiometricResponse;
import com.dalveren.dalnezo.auth.biometric.model.param.OpenResult;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.basesdk.config.RemoteConfig;
import com.ixbevo.basesdk.network.GatewayDispatcher;
import com.ixbevo.network.gateway.api.GatewayRequest;

public final class BiometricManager
{

    public com.dalveren.dalnezo.auth.biometric.core.BiometricApi api;

    public BiometricManager()
    {
        this.api = new BiometricApi();
    }

    public final void openBiometric(final String keyAlias, final String authCode, final String publicKey, final String scenario_type, final BiometricCallback<OpenResult> callback)
    {

        // A null callback is rejected with IllegalArgumentException before any request is built,
        // so the open request is never sent without a receiver.
        if(callback != null)
        {

            final OpenBiometricRequest request = new OpenBiometricRequest();
            request.auth_code = authCode;
            request.public_key = publicKey;
            request.scenario = scenario_type;
            final com.dalveren.dalnezo.auth.biometric.core.BiometricApi biometricApi = this.api;
            // keyAlias is not part of the request body. It travels only inside the callback, so a
            // failed open can delete the local key.
            final BiometricOpenCallback cb = new BiometricOpenCallback(callback, keyAlias);

            final GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
            builder.path = "/user/v1/bio/open";
            builder.body = request;
            builder.responseType = OpenBiometricResponse.class;
            builder.method = "POST";
            final GatewayRequest gatewayRequest = builder.build();
            final kotlin.Lazy<GatewayDispatcher> dispatcherLazy = GatewayDispatcher.instance;
            GatewayDispatcher.Companion.getInstance().send(new com.dalveren.dalnezo.auth.biometric.core.OpenMainThreadCallback(biometricApi, cb), gatewayRequest);
            return;
        }
        throw new IllegalArgumentException("Error : call back is null");
    }

    public final void syncBiometricClosedState()
    {
        Logger2.log(4, "biometric_is_open", "requestUpdateBiometricClosedState");
        // The flag defaults to false, so the close request is sent only when remote config turns
        // it on.
        final boolean isSyncEnabled = RemoteConfig.getBooleanConfig2("authsdk_config", "sync_biometric_close", false);
        Logger2.log(4, "biometric_is_open", "同步状态开关为 sync_biometric_close " + isSyncEnabled);
        if(!isSyncEnabled)
        {
            return;
        }
        this.api.closeBiometric(new BiometricCloseSyncCallback());
    }
}
