/*
 * Runs one of two deferred jobs, picked by kind, with its inputs in three untyped slots. Kind 0
 * fetches a login nonce through a UserInfoBridge and reports it to a NonceCallback. Any other kind
 * runs DreCookieModule's cookie read with a promise, a string and the module.
 */
package com.dalveren.app.appuser;

import com.dalveren.addon.userinfo.proto.NonceCallback;
import com.dalveren.addon.userinfo.proto.ProductIdRequest;
import com.dalveren.app.dre.instantmodule.cookie.DreCookieModule;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public final class DispatchRunnable implements Runnable {
  public final int kind;
  public final Object target;
  public final Object argument;
  public final Object extra;

  public DispatchRunnable(int kind, Object target, Object argument, Object extra) {
    this.kind = kind;
    this.target = target;
    this.argument = argument;
    this.extra = extra;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        // The slots must hold the types this kind expects, or a cast throws before the try.
        UserInfoBridge bridge = (UserInfoBridge) this.target;
        ProductIdRequest request = (ProductIdRequest) this.argument;
        NonceCallback callback = (NonceCallback) this.extra;
        // Any Throwable from the fetch, or from onSuccess itself, goes to onError instead of
        // escaping the runnable.
        try {
          callback.onSuccess(bridge.fetchLoginNonce(request));
        } catch (Throwable e) {
          callback.onError(e);
        }
        return;
      default:
        DreCookieModule.runGetCookies((DREPromise) this.target, (String) this.argument,
            (DreCookieModule) this.extra);
    }
  }
}
