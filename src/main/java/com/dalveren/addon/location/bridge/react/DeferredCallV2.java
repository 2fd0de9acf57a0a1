/*
 * Packs the arguments of one of three module calls into a Runnable whose run picks the call by the
 * type code its constructor set. Type 0 gets a location through RNLocationModuleV2, type 1 runs
 * the SPP code verify flow on the auth module, and type 2 dispatches an image edit, each with the
 * stored request code and message.
 */
package com.dalveren.addon.location.bridge.react;

import com.facebook.react.bridge.Promise;
import com.dalveren.addons.sspauthsdk.bridge.react.SSPRNAuthSDKModule;
import com.dalveren.react.sdkv2.bridge.modules.ui.mediacontroller.MediaControllerModule;
import com.dalveren.dalnezo.util.ResultCallback;

/** Runs one of several deferred module calls, chosen by {@link #type}. */
public final class DeferredCallV2 implements Runnable {

  public final int type;
  public final Object target;
  /**
   * The meaning of target and extra depends on type: for 0 and 2, target holds the Promise and
   * extra the module; for 1, target holds the auth module and extra the ResultCallback.
   */
  public final Object extra;
  public final int requestCode;
  public final String message;

  public DeferredCallV2(Promise promise, String message, RNLocationModuleV2 module, int requestCode) {
    this.type = 0;
    this.target = promise;
    this.message = message;
    this.extra = module;
    this.requestCode = requestCode;
  }

  public DeferredCallV2(SSPRNAuthSDKModule module, int requestCode, String message, ResultCallback callback) {
    this.type = 1;
    this.target = module;
    this.requestCode = requestCode;
    this.message = message;
    this.extra = callback;
  }

  public DeferredCallV2(Promise promise, MediaControllerModule module, int requestCode, String message) {
    this.type = 2;
    this.target = promise;
    this.extra = module;
    this.requestCode = requestCode;
    this.message = message;
  }

  @Override
  public final void run() {
    switch(this.type) {
      case 0:
        RNLocationModuleV2.runGetLocation((Promise)this.target, this.message, (RNLocationModuleV2)this.extra, this.requestCode);
        break;
      case 1:
        ((SSPRNAuthSDKModule)this.target).doVerifyFlowWithSPPCode(this.requestCode, this.message, (ResultCallback)this.extra);
        break;
      // No constructor assigns a value other than 0, 1 or 2, so only type 2 lands in this default
      // branch.
      default:
        MediaControllerModule.dispatchEditImage((Promise)this.target, (MediaControllerModule)this.extra, this.requestCode, this.message);
    }

  }
}
