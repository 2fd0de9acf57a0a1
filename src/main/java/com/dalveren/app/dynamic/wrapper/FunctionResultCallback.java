/*
 * Turns a gateway reply into a single (code, text) call. An error gives the gateway error code and
 * message. Success gives code 0 and the response string. In both cases null text is given as "".
 */
package com.dalveren.app.dynamic.wrapper;

import com.ixbevo.dynamic.actions.DebouncedFetchCallback;
import com.ixbevo.network.gateway.api.GatewayCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.Nullable;

public final class FunctionResultCallback implements GatewayCallback {
   public final Function2<Integer, String, Unit> callback;

   @Override
   public void onError(int errorCode, @Nullable String message, @Nullable String data) {
      this.callback.invoke(errorCode, message == null ? "" : message);
   }

   @Override
   public void onSuccess(Object response) {
      String data = (String) response;
      this.callback.invoke(0, data == null ? "" : data);
   }

   public FunctionResultCallback(DebouncedFetchCallback callback) {
      super();
      this.callback = callback;
   }
}
