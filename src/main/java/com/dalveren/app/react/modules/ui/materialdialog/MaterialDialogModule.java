/*
 * Exposes the v1 dialog bridge to React under the name GADialog. showPopup is forwarded unchanged
 * to DialogModule, and initHelper supplies a MaterialDialogHelper, so popups are drawn as
 * SppDialog instances. The ReactHostActivity argument plays no part in creating the helper.
 */
package com.dalveren.app.react.modules.ui.materialdialog;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.dalveren.react.sdk.bridge.modules.ui.dialog.DialogHelper;
import com.dalveren.react.sdk.bridge.modules.ui.dialog.DialogModule;

@ReactModule(name = "GADialog")
public class MaterialDialogModule extends DialogModule {

  public MaterialDialogModule(
      ReactApplicationContext reactApplicationContext) {
    super(reactApplicationContext);
  }

  @ReactMethod
  @Override
  public void showPopup(int callbackId, String params, Promise promise) {
    super.showPopup(callbackId, params, promise);
  }

  @Override
  public DialogHelper initHelper(ReactHostActivity reactHostActivity) {
    return new MaterialDialogHelper();
  }
}
