package com.dalveren.addon.screenshot

import android.content.Context
import com.facebook.react.ReactPackage
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

/**
 * Both factories are final, so the React and web bridges always use this same controller.
 */
abstract class ScreenshotFeature(val provider: ScreenshotController) : BridgeProvider {
    final override fun createReactPackage(): ReactPackage = ScreenshotReactPackage(this)

    final override fun createBridge(context: Context): ModuleRegistry = ScreenshotWebModules(context, this)

    /** The package of owner, under the name the React instance factory builds it by (nested; the top-level class does the work). */
    class ScreenshotReactPackage(owner: ScreenshotFeature) : ReactPackage by com.dalveren.addon.screenshot.ScreenshotReactPackage(owner)
}
