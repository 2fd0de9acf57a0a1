/*
 * Exposes the v2 dialog bridge to React under the name GADialog. showPopup is forwarded unchanged
 * to the v2 DialogModule, and initHelper supplies a MaterialDialogHelperV2, so popups are drawn as
 * SppDialog instances. The ReactHostActivity argument plays no part in creating the helper.
 */
package com.dalveren.app.react.modules.ui.materialdialog;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.dalveren.react.sdkv2.bridge.modules.ui.dialog.DialogHelper;
import com.dalveren.react.sdkv2.bridge.modules.ui.dialog.DialogModule;

@ReactModule(name = "GADialog")
public class MaterialDialogModuleV2 extends DialogModule {

  public MaterialDialogModuleV2(
      ReactApplicationContext context) {
    super(context);
  }

  @ReactMethod
  @Override
  public void showPopup(int callbackId, String params, Promise promise) {
    super.showPopup(callbackId, params, promise);
  }

  @Override
  public DialogHelper initHelper(
      ReactHostActivity reactHostActivity) {
    return new MaterialDialogHelperV2();
  }
}
