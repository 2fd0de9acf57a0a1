/*
 * Passes a gateway reply on to an optional refresh callback. An error calls onError with no code
 * or message. Success passes the response string, with null given as "". A null callback makes
 * both do nothing.
 */
package com.dalveren.app.dynamic.wrapper;

import com.ixbevo.dynamic.wrapper.RefreshController;
import com.ixbevo.network.gateway.api.GatewayCallback;

import org.jetbrains.annotations.Nullable;

public final class RefreshCallbackAdapter implements GatewayCallback {
   public final RefreshController.RefreshCallback callback;

   @Override
   public void onError(int errorCode, @Nullable String message, @Nullable String data) {
      if (this.callback != null) {
         this.callback.onError();
      }

   }

   @Override
   public void onSuccess(Object response) {
      String msg = (String) response;
      if (this.callback != null) {
         this.callback.onSuccess(msg == null ? "" : msg);
      }

   }

   public RefreshCallbackAdapter(RefreshController.RefreshCallback callback) {
      super();
      this.callback = callback;
   }
}
