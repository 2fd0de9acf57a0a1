/*
 * Turns the result of an identity verification into a string callback for the dynamic auth action.
 * Errors pass on only the code and message; the biz code and the last string argument are dropped.
 */
package com.dalveren.app.dynamic.wrapper;

import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.auth.model.param.VerifyResult;
import com.ixbevo.dynamic.actions.AuthAction;
import com.ixbevo.dynamic.wrapper.Callback2;

import org.jetbrains.annotations.Nullable;

public final class AuthCallbackAdapter implements ICallback {
   public final Callback2<String> callback;

   @Override
   public void onError(int code, int bizCode, @Nullable String msg, @Nullable String astString) {
      this.callback.onError(code, msg);
   }

   @Override
   public void onSuccess(Object response) {
      // A null result or a missing secure token still goes to onSuccess, but with an empty string,
      // so "" rather than onError marks that case.
      VerifyResult result = (VerifyResult) response;
      Callback2<String> target = this.callback;
      String token;
      if (result != null) {
         String it = result.secureToken;
         if (it != null) {
            token = it;
            target.onSuccess(token);
            return;
         }
      }

      token = "";
      target.onSuccess(token);
   }

   public AuthCallbackAdapter(AuthAction.AuthVerifyCallback callback) {
      super();
      this.callback = callback;
   }
}
