/*
 * Turns the user's auth-method list into an IsPasswordSetBean telling whether a password is set.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.password.PasswordCallback;
import com.dalveren.dalnezo.auth.password.model.bean.IsPasswordSetBean;
import com.dalveren.dalnezo.auth.password.model.param.GetUserAuthMethodResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class GetUserAuthMethodCallback implements GatewayCallback<GetUserAuthMethodResponse> {
  public final PasswordCallback callback;

  public GetUserAuthMethodCallback(PasswordCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(GetUserAuthMethodResponse result) {
    IsPasswordSetBean bean = new IsPasswordSetBean();
    // The password counts as set exactly when method 1 appears in auth_methods. A list of [1, 3]
    // gives true, and [2] gives false.
    bean.isSet = result.auth_methods.contains(1);
    callback.onSuccess(bean);
  }

  @Override
  public void onError(int code, String msg, String debugMsg) {
    // Errors pass the mapped and raw codes with msg twice.
    callback.onError(ErrorCodeMapper.mapErrorCode(code), code, msg, msg);
  }
}
