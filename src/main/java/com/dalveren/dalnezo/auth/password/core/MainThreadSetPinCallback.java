/*
 * Posts every set-PIN gateway reply to the main thread through the shared holder handler, then
 * hands it to the wrapped SetPinCallback.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.ixbevo.network.gateway.api.GatewayCallback;
import com.dalveren.dalnezo.auth.password.model.param.SetPinResponse;

public final class MainThreadSetPinCallback implements GatewayCallback<SetPinResponse> {
  public final MainThreadHolder mainThread;
  public final GatewayCallback<SetPinResponse> callback;

  public MainThreadSetPinCallback(MainThreadHolder mainThread, SetPinCallback callback) {
    this.mainThread = mainThread;
    this.callback = callback;
  }

  @Override
  public void onSuccess(SetPinResponse response) {
    if (callback != null) {
      mainThread.handler.post(() -> callback.onSuccess(response));
    }
  }

  @Override
  public void onError(int code, String msg, String debugMsg) {
    // Code, msg and debugMsg are captured unchanged; mapping happens later, in SetPinCallback on
    // the main thread. A null callback means the error is dropped.
    if (callback != null) {
      mainThread.handler.post(() -> callback.onError(code, msg, debugMsg));
    }
  }
}
