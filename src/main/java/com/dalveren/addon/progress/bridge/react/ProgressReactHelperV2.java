/*
 * Helper that holds the ProgressController which RNProgressModuleV2 uses for its show and hide
 * calls.
 */
package com.dalveren.addon.progress.bridge.react;

import com.dalveren.addon.progress.ProgressController;
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;

public final class ProgressReactHelperV2 extends ModuleHelper {

    public final ProgressController controller;

    public ProgressReactHelperV2(ProgressController controller) {
        this.controller = controller;
    }
}
