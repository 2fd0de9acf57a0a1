/*
 * Packs the arguments of one of three module calls into a Runnable: each constructor fixes a type
 * code, and run dispatches on that code. Type 0 gets a location through RNLocationModule, type 1
 * runs the credential verify flow on the auth module, and type 2 dispatches an image crop, each
 * with the stored request code and message.
 */
package com.dalveren.addon.location.bridge.react;

import com.facebook.react.bridge.Promise;
import com.dalveren.addons.sspauthsdk.bridge.react.SSPRNAuthSDKModule;
import com.dalveren.react.sdkv2.bridge.modules.ui.mediacontroller.MediaControllerModule;
import com.dalveren.dalnezo.util.ResultCallback;

/** Runs one of several deferred module calls, chosen by {@link #type}. */
public final class DeferredCall implements Runnable {

  public final int type;
  public final Object target;
  /**
   * The meaning of target and extra depends on type: for 0 and 2, target is the Promise and extra
   * the module; for 1, target is the auth module and extra the ResultCallback.
   */
  public final Object extra;
  public final int requestCode;
  public final String message;

  public DeferredCall(Promise promise, String message, RNLocationModule module, int requestCode) {
    this.type = 0;
    this.target = promise;
    this.message = message;
    this.extra = module;
    this.requestCode = requestCode;
  }

  public DeferredCall(SSPRNAuthSDKModule module, int requestCode, String message, ResultCallback callback) {
    this.type = 1;
    this.target = module;
    this.requestCode = requestCode;
    this.message = message;
    this.extra = callback;
  }

  public DeferredCall(Promise promise, MediaControllerModule module, int requestCode, String message) {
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
        RNLocationModule.runGetLocation((Promise)this.target, this.message, (RNLocationModule)this.extra, this.requestCode);
        break;
      case 1:
        ((SSPRNAuthSDKModule)this.target).doVerifyFlowWithCredential(this.requestCode, this.message, (ResultCallback)this.extra);
        break;
      // The final type field is only ever set to 0, 1 or 2 by the constructors, so only type 2
      // reaches this default branch.
      default:
        MediaControllerModule.dispatchCropImage((Promise)this.target, (MediaControllerModule)this.extra, this.requestCode, this.message);
    }

  }
}
