/*
 * Adapts a pre-check reply in the change-PIN flow and clears the loading indicator on the given
 * activity before either result is forwarded.
 */
package com.dalveren.dalnezo.auth.password.core;

import android.app.Activity;

import com.dalveren.dalnezo.auth.password.PasswordCallback;
import com.dalveren.dalnezo.auth.password.model.param.changePinPreCheckResponse;
import com.ixbevo.basesdk.loading.LoadingHelper;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class ChangePinPreCheckCallback implements GatewayCallback<changePinPreCheckResponse> {
    public final PasswordCallback callback;
    public final Activity activity;

    public ChangePinPreCheckCallback(Activity activity,PasswordCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(changePinPreCheckResponse result) {
        // Both paths remove the loading first, so the indicator is gone whichever way the request
        // ends and before the caller's code runs.
        LoadingHelper.removeLoading(activity);
        callback.onSuccess(result);
    }

    @Override
    public void onError(int code, String msg, String debugMsg) {
        LoadingHelper.removeLoading(activity);
        // Errors carry the mapped code, the raw code and msg twice, and debugMsg is dropped.
        callback.onError(ErrorCodeMapper.mapErrorCode(code), code, msg, msg);
    }
}
