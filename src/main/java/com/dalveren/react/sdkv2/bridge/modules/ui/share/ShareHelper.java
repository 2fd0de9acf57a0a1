/*
 * Abstract share helper contract with operations to share content and dismiss sharing.
 */
package com.dalveren.react.sdkv2.bridge.modules.ui.share;

import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;

public abstract class ShareHelper extends ModuleHelper {
    public abstract void shareContent();

    public abstract void dismissShare();
}
