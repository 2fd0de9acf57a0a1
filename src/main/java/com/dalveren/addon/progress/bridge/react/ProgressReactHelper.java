/*
 * Helper that holds the ProgressController which RNProgressModule uses for its show and hide
 * calls.
 */
package com.dalveren.addon.progress.bridge.react;

import com.dalveren.addon.progress.ProgressController;
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;

public final class ProgressReactHelper extends ModuleHelper {

    public final ProgressController controller;

    public ProgressReactHelper(ProgressController controller) {
        this.controller = controller;
    }
}
