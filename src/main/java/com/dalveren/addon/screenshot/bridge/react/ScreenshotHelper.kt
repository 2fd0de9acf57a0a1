/*
 * Per-host state for the module: the controller, plus listeners keyed by reactTag in a map created
 * on first use.
 */
package com.dalveren.addon.screenshot.bridge.react

import com.dalveren.addon.screenshot.ScreenshotController
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class ScreenshotHelper(val provider: ScreenshotController) : ModuleHelper() {
    val listeners: HashMap<Int, ScreenshotEventListener> by lazy { hashMapOf() }
}
