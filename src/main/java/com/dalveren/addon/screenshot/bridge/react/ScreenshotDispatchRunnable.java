/*
 * Runnable that holds one deferred call and performs it in run(), chosen by kind. Kind 0
 * unregisters screenshot detection, kind 1 scrolls a sticky view to the top, and any other kind
 * resets brightness. target and extra change roles by kind, so the objects stored must fit the
 * branch.
 */
package com.dalveren.addon.screenshot.bridge.react;

import com.facebook.react.bridge.Promise;
import com.dalveren.leego.render.v3.DRERecyclerView;
import com.dalveren.leego.render.v3.IInvokerCallBack;
import com.dalveren.react.sdk.bridge.modules.ui.devicescreen.DeviceScreenModule;

public final class ScreenshotDispatchRunnable implements Runnable {
  // Selects which deferred call run() performs
  public final int kind;

  public final int intArg;

  public final Object target;

  public final Object extra;

  public ScreenshotDispatchRunnable(int intArg, int kind, Object target, Object extra) {
    this.intArg = intArg;
    this.target = target;
    this.kind = kind;
    this.extra = extra;
  }

  /**
   * Sets kind 2; here the module goes into target and the promise into extra, the reverse of the
   * screen runnables.
   */
  public ScreenshotDispatchRunnable(Promise promise, DeviceScreenModule module, int intArg) {
    this.kind = 2;
    this.extra = promise;
    this.target = module;
    this.intArg = intArg;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        ((RNScreenshotModule) this.target).unregisterDetection(this.intArg, "", (Promise) this.extra);
        return;
      case 1:
        DRERecyclerView.invokeScrollStickyViewToTop((DRERecyclerView) this.target, this.intArg, (IInvokerCallBack) this.extra);
        return;
      // Covers kind 2 and any unknown kind, casting extra to Promise and target to
      // DeviceScreenModule.
      default:
        DeviceScreenModule.runResetBrightness((Promise) this.extra, (DeviceScreenModule) this.target, this.intArg);
        return;
    }
  }
}
