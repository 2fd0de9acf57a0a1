/*
 * Starts identity verification for a dynamic page action on the activity at the top of the stack.
 * It passes on the scenario and the allowed auth methods, and the result comes back through
 * AuthCallbackAdapter.
 */
package com.dalveren.app.dynamic.wrapper;

import android.app.Activity;

import com.dalveren.app.activity.stack.ActivityStackManager2;
import com.dalveren.dalnezo.auth.AuthManager;
import com.dalveren.dalnezo.auth.auth.model.param.VerifyInfo;
import com.ixbevo.dynamic.actions.AuthAction;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class DynamicAuthLauncher {
   public final void verify(@NotNull String scenario, @NotNull List authMethods, @NotNull AuthAction.AuthVerifyCallback callback) {
      Activity topActivity = ActivityStackManager2.getTopActivity();
      // With no top activity nothing is started, and the callback is never called, so the caller
      // gets no result at all.
      if (topActivity != null) {
         AuthManager authManager = AuthManager.Holder.INSTANCE;
         VerifyInfo info = new VerifyInfo();
         info.scenario = scenario;
         info.authMethods = authMethods;
         AuthCallbackAdapter adapter = new AuthCallbackAdapter(callback);
         authManager.verify(topActivity, info, adapter);
      }

   }
}
