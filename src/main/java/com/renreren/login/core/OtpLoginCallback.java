/*
 * Adapts an auth result callback for a Timestamp into a GatewayCallback. Each failure goes to the
 * delegate's onError with the same code and both strings, and each success goes to its onSuccess
 * with the Timestamp unchanged. OtpSender.login wraps it in a SecondaryLoginCallback.
 */
package com.renreren.login.core;

import com.renreren.login.ui.activity.LoginCallback;
import com.ixbevo.merge_common.services.user.AuthResultCallback;
import com.ixbevo.merge_common.services.user.Timestamp;
import com.ixbevo.network.gateway.api.GatewayCallback;

import org.jetbrains.annotations.NotNull;

public final class OtpLoginCallback implements AuthResultCallback<Timestamp> {

    public final GatewayCallback delegate;

    public OtpLoginCallback(GatewayCallback loginCallback) {
        this.delegate = loginCallback;
    }

    @Override
    public final void onFailure(int i, @NotNull String str, @NotNull String str2) {
        this.delegate.onError(i, str, str2);
    }

    @Override
    public final void onSuccess(Timestamp timestamp) {
        this.delegate.onSuccess(timestamp);
    }
}
