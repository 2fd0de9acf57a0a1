/*
 * Adapts the change-PIN reply: the response goes to the caller unchanged, and failures go to
 * onPasswordFailure instead of onError.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.password.PasswordResultCallback;
import com.dalveren.dalnezo.auth.password.model.param.ChangePinResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class ChangePinCallback implements GatewayCallback<ChangePinResponse> {
  public final PasswordResultCallback callback;

  public ChangePinCallback(PasswordResultCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(ChangePinResponse result) {
    callback.onSuccess(result);
  }

  @Override
  public void onError(int code, String msg, String debugMsg) {
    // Arguments are passed as mapped code, msg, raw code, msg, debugMsg. A code that
    // ErrorCodeMapper does not list arrives as 0, with the raw code still beside it.
    callback.onPasswordFailure(ErrorCodeMapper.mapErrorCode(code), msg, code, msg, debugMsg);
  }
}
