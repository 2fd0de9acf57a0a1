package com.dalveren.dalnezo.auth.password;

import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.password.model.param.VerifyPinResult;

/**
 * Forwards results and errors unchanged to the verify flow's callback, held as a raw ICallback,
 * which is why the call is unchecked.
 */
public final class VerifyPinCallbackAdapter implements PasswordCallback<VerifyPinResult> {
  public final ICallback callback;
  public VerifyPinCallbackAdapter(ICallback cb) {
    callback = cb;
  }
  @Override
  public void onSuccess(VerifyPinResult result) {
    //noinspection unchecked
    callback.onSuccess(result);
  }

  @Override
  public void onError(int code, int op, String message, String other) {
    callback.onError(code, op, message, other);
  }
}
