/*
 * Abstract contract for a progress helper whose single operation dismisses progress.
 */
package com.dalveren.react.sdkv2.bridge.modules.ui.progress;

import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;

public abstract class ProgressHelper extends ModuleHelper {
    public abstract void dismissProgress();
}
