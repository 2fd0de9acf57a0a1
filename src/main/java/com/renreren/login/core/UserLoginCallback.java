/*
 * Forwards an auth result for a Timestamp to a LoginCallback, which is stored as its
 * GatewayCallback delegate. Failures reach onError with the code and both strings as given, and
 * successes reach onSuccess with the Timestamp.
 */
package com.renreren.login.core;

import com.renreren.login.ui.activity.LoginCallback;
import com.ixbevo.merge_common.services.user.AuthResultCallback;
import com.ixbevo.merge_common.services.user.Timestamp;
import com.ixbevo.network.gateway.api.GatewayCallback;

import org.jetbrains.annotations.NotNull;

public final class UserLoginCallback implements AuthResultCallback<Timestamp> {

    public final GatewayCallback delegate;

    public UserLoginCallback(LoginCallback b) {
        this.delegate = b;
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
