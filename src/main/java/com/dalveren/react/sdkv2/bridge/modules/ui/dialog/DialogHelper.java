package com.dalveren.react.sdkv2.bridge.modules.ui.dialog;

import android.app.Activity;

import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.react.sdkv2.bridge.protocol.PopupData;

/**
 * The page's side of the dialog module (GADialog): the host app shows the popup over the page's
 * activity and answers the user's choice through the callback it is given.
 */
public abstract class DialogHelper extends ModuleHelper {

    public abstract void showDialog(Activity activity, PopupData popupData, PromiseCallback choice);
}
